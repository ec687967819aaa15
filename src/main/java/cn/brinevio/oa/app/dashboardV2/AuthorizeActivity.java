/*
 * Shows a third-party app's details and lets the user order it after agreeing to the terms.
 * Callers launch it with the static starters, which put a ThirdPartyAppInfo under "key_thirdapp".
 * onCreate reads that info, closes at once if it is missing, and otherwise fills in the title,
 * developer, joined permission lines and logo. The clause link opens ClauseActivity. Once the
 * checkbox is ticked, the order button sends the request, and on success the screen returns the
 * updated info under the same key with RESULT_OK.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.dashboardV2.api.DashBoardApi;
import cn.brinevio.oa.app.dashboardV2.bean.ThirdPartyAppInfo;
import cn.brinevio.oa.app.image.ImageLoader;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;

public class AuthorizeActivity extends BaseActivity3 {
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_developer)
    TextView tvDeveloper;
    @Bind(R.id.tv_permisssion)
    TextView tvPermisssion;
    @Bind(R.id.cb_agree)
    CheckBox cbAgree;
    @Bind(R.id.rl_order)
    RelativeLayout rlOrder;

    @Bind(R.id.activity_authorize)
    RelativeLayout activityAuthorize;
    /**
     * Set once in loadAppInfo; every later method assumes it is non-null, which onCreate ensures
     * by returning early.
     */
    private ThirdPartyAppInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize);
        ButterKnife.bind(this);
        loadAppInfo();
        // finish() only schedules the close, so onCreate keeps running; without this return,
        // showAppInfo would dereference a null appInfo.
        if (appInfo == null) {
            return;
        }
        showAppInfo();
    }

    private void loadAppInfo() {
        appInfo = getIntent().getParcelableExtra(
                "key_thirdapp");
        if (appInfo == null) {
            finish();
        }
    }

    private void showAppInfo() {
        tvTitle.setText(appInfo.getName());
        tvDeveloper.setText("开发者："+appInfo.getIsvName());
        String[] description = appInfo.getPermissionDesc();
        if(description!=null){
            // Joins the lines with newlines, e.g. {"Read contacts","Send messages"} becomes "Read
            // contacts\nSend messages"; a null array leaves the layout's own text.
            String str=new String();
            for(int i=0;i<description.length;i++){
                if(i==0){
                    str=description[i];
                }else{
                    str+="\n"+description[i];
                }
            }
            tvPermisssion.setText(str);
        }
        // The logo URL is the home URL with the logo path appended as-is, so any separator must
        // already be present in one of the two parts.
        MainApplication.getImageLoader().loadImage(
                appInfo.getImgHomeUrl() + appInfo.getLogo(),
                new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageLoader.ImageResult response) {
                        ivIcon.setImageBitmap(response.getBitmap());
                    }
                    @Override
                    public void onError(ImageLoader.ImageResult response) {

                    }
                });
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        setTitle("微应用授权");
    }
    private boolean isAgreed(){
        return cbAgree.isChecked();
    }

    public static void startActivity(Context context, ThirdPartyAppInfo info) {
        Intent intent = new Intent(context, AuthorizeActivity.class);
        // A start from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK because there is no existing task to hold the new screen.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_thirdapp", info);
        context.startActivity(intent);
    }

    /**
     * Used when the caller needs the ordered result back: its onActivityResult gets RESULT_OK and
     * the updated info under "key_thirdapp". No flag is needed because an Activity already has a
     * task.
     */
    public static void startActivityForResult(Activity activity, ThirdPartyAppInfo info, int requestCode){
        Intent intent = new Intent(activity, AuthorizeActivity.class);
        intent.putExtra("key_thirdapp", info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onLeftButtonClick() {
        // Calls the base back handling directly, so the toolbar's back arrow acts like the system
        // back key.
        super.onBackPressed();
    }

    @OnClick({R.id.tv_clause, R.id.btn_order})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_clause:
                ClauseActivity.startActivity(this);
                break;
            case R.id.btn_order:
                // Ordering requires the agreement box to be ticked; otherwise only a prompt is
                // shown and no request is sent.
                if(!isAgreed()){
                    ToastUtils.showToast("请先阅读并同意授权服务条款");
                }else {
                    DashBoardApi.getThirdPartyApp(
                            new LoadingCallback<Object>(this, "正在订购...") {
                                @Override
                                public void onSuccess(Object data) {
                                    // Brings the local copy in line with the completed order: it
                                    // is marked ordered and its count is bumped (e.g. 41 becomes
                                    // 42). The refresh flag on DashboardRecommendAddMoreActivity
                                    // is set before this copy is returned.
                                    appInfo.setOrder(true);
                                    appInfo.setOrderNumber(appInfo.getOrderNumber() + 1);
                                    ToastUtils.showToast("订购成功");
                                    DashboardRecommendAddMoreActivity.setNeedRefresh(true);
                                    Intent intent = new Intent();
                                    intent.putExtra("key_thirdapp", appInfo);
                                    AuthorizeActivity.this.setResult(Activity.RESULT_OK, intent);
                                    AuthorizeActivity.this.finish();
                                }

                                @Override
                                public void onErrorResponse(Response<Object> response) {
                                    // Server-side rejection: appending "" turns a null description
                                    // into the text "null" instead of passing null to the toast.
                                    ToastUtils.showToast(response.getDescription() + "");
                                }

                                @Override
                                public void onErrorResponse(InvocationError error) {
                                    // Call failure: ErrorUtils maps the error type to a readable
                                    // message.
                                    ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
                                }
                            }, appInfo.getId());
                }
                break;
            default:
                break;
        }
    }
}
