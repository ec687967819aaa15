/*
 * Shows the details of one third-party app passed in the launching Intent and lets the user order
 * it or unsubscribe from it. onCreate reads the app from the extra, fills in the texts and three
 * images, and picks the order button or the find-manager button from the user type. Ordering goes
 * through AuthorizeActivity, whose result carries the updated app back into onActivityResult so
 * the page can redraw. Unsubscribing calls the dashboard API directly and closes the page. The
 * phone views dial the shown number, and the two tab titles switch between the description image
 * and the guide image.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;
import cn.brinevio.oa.app.dashboardV2.api.DashBoardApi;
import cn.brinevio.oa.app.dashboardV2.bean.ThirdPartyAppInfo;
import cn.brinevio.oa.app.image.ImageLoader;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

public class ThirdMicroAppActivity extends BaseActivity3 {

    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_update_time)
    TextView tvUpdateTime;
    @Bind(R.id.tv_introduce)
    TextView tvIntroduce;
    /**
     * Set from the Intent in loadAppInfo and replaced by the copy that AuthorizeActivity returns.
     * showAppInfo and order read it without a null check.
     */
    private ThirdPartyAppInfo appInfo;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_isvname)
    TextView tvIsvname;
    @Bind(R.id.tv_phone_title)
    TextView tvPhoneTitle;
    @Bind(R.id.iv_dialing)
    ImageView ivDialing;
    @Bind(R.id.tv_download_count)
    TextView tvDownloadCount;
    @Bind(R.id.tv_title_desc)
    TextView tvTitleDesc;
    @Bind(R.id.tv_title_guide)
    TextView tvTitleGuide;
    @Bind(R.id.iv_desc)
    ImageView ivDesc;
    @Bind(R.id.iv_guide)
    ImageView ivGuide;
    @Bind(R.id.btn_find_manager)
    Button btnFindManager;
    @Bind(R.id.btn_order)
    Button btnOrder;
    @Bind(R.id.rl_order)
    RelativeLayout rlOrder;
    /**
     * Identifies the AuthorizeActivity result in onActivityResult. order passes it as the request
     * code.
     */
    private final int requestCode = 241;//订购应用请求码
    private final List<String> imageUrls=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_micro_app);

        ButterKnife.bind(this);

        // loadAppInfo calls finish when the extra is missing, but it cannot end onCreate itself.
        // The null check here is what skips filling in the views.
        loadAppInfo();
        if (appInfo == null) {
            return;
        }
        showAppInfo();
        updateButtons();
    }

    private void loadAppInfo() {
        // The key must match the one that start and startForResult put the app under.
        appInfo = getIntent().getParcelableExtra("third_micro_app");
        if (appInfo == null) {
            this.finish();
            return;
        }
    }

    private void showAppInfo() {
        tvName.setText(appInfo.getName());
        tvUpdateTime.setText(appInfo.getUpdateTime());
        tvIntroduce.setText(appInfo.getIntroduction());
        tvPhone.setText(appInfo.getPhone());
        tvIsvname.setText(appInfo.getIsvName());
        tvDownloadCount.setText("订购量：" + appInfo.getOrderNumber());

        // Each image URL is the app's image home URL with a path appended and no separator added.
        // For example, home "h/" plus logo "a.png" gives "h/a.png".
        String logoUrl = appInfo.getImgHomeUrl() + appInfo.getLogo();
        // Loads finish in a callback. A failed logo falls back to the default icon, while a failed
        // description or guide image leaves its view as it was.
        MainApplication.getImageLoader().loadImage(logoUrl, new ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(ImageLoader.ImageResult response) {
                ivIcon.setImageBitmap(response.getBitmap());
            }
            @Override
            public void onError(ImageLoader.ImageResult response) {
                ivIcon.setImageResource(R.drawable.app_default_icon);
            }
        });

        // Starts with the description tab selected, the same title state that chooseImage sets for
        // that tab.
        tvTitleDesc.setSelected(true);

        String descUrl = appInfo.getImgHomeUrl() + appInfo.getDescription();
        String guideUrl = appInfo.getImgHomeUrl() + appInfo.getOperationGuide();
        MainApplication.getImageLoader().loadImage(descUrl, new ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(ImageLoader.ImageResult response) {
                ivDesc.setImageBitmap(response.getBitmap());
            }

            @Override
            public void onError(ImageLoader.ImageResult response) {

            }
        });

        MainApplication.getImageLoader().loadImage(guideUrl, new ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(ImageLoader.ImageResult response) {
                ivGuide.setImageBitmap(response.getBitmap());

            }

            @Override
            public void onError(ImageLoader.ImageResult response) {

            }
        });

        // The button text follows isOrder. order reads the same flag to choose between
        // unsubscribing and authorizing.
        if (appInfo.isOrder()) {
            btnOrder.setText("退订");
        } else {
            btnOrder.setText("订购");
        }

        //设置标题栏
        setTitle(appInfo.getName());
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        // Without a phone number the dial icon is hidden, and callPhone does nothing for an empty
        // number.
        if (TextUtils.isEmpty(appInfo.getPhone())){
            ivDialing.setVisibility(View.GONE);
        }else{
            ivDialing.setVisibility(View.VISIBLE);
        }
    }

    private void updateButtons(){
        // Only external users see the order button. Other users get the find-manager button
        // instead, and rlOrder is not touched.
        if (!UserSession.isExternalUser(this)){
            btnFindManager.setVisibility(View.VISIBLE);
            btnOrder.setVisibility(View.GONE);
        }else{
            btnFindManager.setVisibility(View.GONE);
            btnOrder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void finish() {
        // Every finish reports RESULT_OK to the caller. That includes the one for a missing extra
        // and the one after unsubscribing.
        setResult(RESULT_OK);//返回RESULT_OK
        super.finish();
    }
    class AdImageHolder{
        @Bind(R.id.image_view)
        ImageView imageView;
    }

    public static void start(Context context, ThirdPartyAppInfo thirdPartyAppInfo) {
        Intent intent = new Intent(context, ThirdMicroAppActivity.class);
        // A context that is not an Activity has no task to start into, so the new activity needs a
        // task of its own.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("third_micro_app", thirdPartyAppInfo);
        context.startActivity(intent);
    }

    /**
     * The result goes to the fragment's onActivityResult under the caller's request code. The
     * activity argument only supplies the Intent's context.
     */
    public static void startForResult(Activity activity, Fragment fragment, ThirdPartyAppInfo thirdPartyAppInfo, int requestCode) {
        Intent intent = new Intent(activity, ThirdMicroAppActivity.class);
        intent.putExtra("third_micro_app", thirdPartyAppInfo);
        fragment.startActivityForResult(intent, requestCode);
    }

    @OnClick({R.id.tv_phone, R.id.iv_dialing})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_phone:
            case R.id.iv_dialing:
                callPhone();
                break;
        }
    }

    private void callPhone(){
        // Reads the number from tvPhone, so it dials what showAppInfo displayed. Empty text does
        // nothing.
        if (!TextUtils.isEmpty(tvPhone.getText())){
            String numStr = tvPhone.getText().toString();
            if (!TextUtils.isEmpty(numStr)){
                ContactActions.callPhone(this,numStr);
            }
        }
    }

    @OnClick({R.id.tv_title_desc, R.id.tv_title_guide})
    public void chooseImage(View view){
        // Shows exactly one of the two images and marks its title selected, so the two tabs act as
        // a pair. Any other id is ignored.
        switch (view.getId()){
            case R.id.tv_title_desc:
                ivDesc.setVisibility(View.VISIBLE);
                ivGuide.setVisibility(View.GONE);
                tvTitleDesc.setSelected(true);
                tvTitleGuide.setSelected(false);
                break;
            case R.id.tv_title_guide:
                ivDesc.setVisibility(View.GONE);
                ivGuide.setVisibility(View.VISIBLE);
                tvTitleDesc.setSelected(false);
                tvTitleGuide.setSelected(true);
                break;
        }
    }

    @OnClick(R.id.btn_order)
    public void order(){
        // When isOrder is set the button reads 退订, so the click unsubscribes. Otherwise ordering
        // goes through AuthorizeActivity.
        if (appInfo.isOrder()) {
            // The LoadingCallback shows its progress message while the request for this app id
            // runs. On failure it toasts the server's description or a message for the error type,
            // and the page stays open.
            DashBoardApi.refundThirdPartyApp(new LoadingCallback<Object>(this,"正在退订...") {

                @Override
                public void onSuccess(Object data) {
                    ToastUtils.showToast("退订成功");
                    // Flags DashboardRecommendAddMoreActivity to reload, and finish then returns
                    // RESULT_OK.
                    DashboardRecommendAddMoreActivity.setNeedRefresh(true);
                    ThirdMicroAppActivity.this.finish();
                }

                @Override
                public void onErrorResponse(Response<Object> response) {
                    ToastUtils.showToast(response.getDescription() + "");
                }

                @Override
                public void onErrorResponse(InvocationError invocationError) {
                    ToastUtils.showToast(ErrorUtils.getErrorMessage(invocationError.getErrorType()));
                }
            }, appInfo.getId());
        } else {
            // The result comes back to onActivityResult under requestCode.
            AuthorizeActivity.startActivityForResult(this, appInfo, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data under this activity's request code replaces appInfo and
        // redraws the page, and it reads key_thirdapp rather than the launch key. Cancelled
        // results and other codes change nothing.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == this.requestCode && data != null){
                appInfo = data.getParcelableExtra("key_thirdapp");
                showAppInfo();
                updateButtons();
            }
        }
    }
}
