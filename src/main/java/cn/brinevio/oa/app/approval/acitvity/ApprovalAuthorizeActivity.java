package cn.brinevio.oa.app.approval.acitvity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.approval.http.ApprovalApiHelper;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.ApprovalProxyUserInfo;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增或修改一条审批代理：代理人（从通讯录选一人）、代理的审批模块和代理时段，右上角保存
 */
public class ApprovalAuthorizeActivity extends BaseActivity3 implements View.OnClickListener {

    private static final String EXTRA_INFO = "approval_proxy_info";
    private static final int REQUEST_PROXY_USER = 1;

    private TextView proxyUserView;
    private CheckBox[] typeBoxes;
    private EditText startTimeView;
    private EditText endTimeView;
    private ApprovalProxyUserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_authorize);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
        proxyUserView = (TextView) findViewById(R.id.authorize_proxy_user);
        typeBoxes = new CheckBox[]{(CheckBox) findViewById(R.id.authorize_type_leave),
                (CheckBox) findViewById(R.id.authorize_type_trip),
                (CheckBox) findViewById(R.id.authorize_type_out),
                (CheckBox) findViewById(R.id.authorize_type_attendance)};
        startTimeView = (EditText) findViewById(R.id.authorize_start_time);
        endTimeView = (EditText) findViewById(R.id.authorize_end_time);
        proxyUserView.setOnClickListener(this);

        info = getIntent().getParcelableExtra(EXTRA_INFO);
        if (info == null) {
            setTitle(R.string.approval_authorize_add);
            info = new ApprovalProxyUserInfo();
        } else {
            setTitle(R.string.approval_authorize_edit);
            proxyUserView.setText(info.getProxyUserName());
            for (int i = 0; i < typeBoxes.length; i++) {
                typeBoxes[i].setChecked(info.getProxyTypes() != null && info.getProxyTypes().contains(i + 1));
            }
            startTimeView.setText(info.getStartTime());
            endTimeView.setText(info.getEndTime());
        }
    }

    @Override
    public void onClick(View v) {
        ApprovalProxySettingActivity.launchForResult(this, REQUEST_PROXY_USER, info.getProxyUserId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROXY_USER && resultCode == Activity.RESULT_OK && data != null) {
            ContactInfoV2 user = data.getParcelableExtra(ApprovalProxySettingActivity.INTENTKEY_INFO);
            if (user != null) {
                info.setProxyUserId(user.getContactId());
                info.setProxyUserName(user.getName());
                proxyUserView.setText(user.getName());
            }
        }
    }

    @Override
    public void onLeftButtonClick() {
        onBackPressed();
    }

    /**
     * 保存：代理人、至少一个模块和起止时间都要有
     */
    @Override
    public void onRightButtonClick() {
        List<Integer> types = new ArrayList<Integer>();
        for (int i = 0; i < typeBoxes.length; i++) {
            if (typeBoxes[i].isChecked()) {
                types.add(i + 1);
            }
        }
        String start = startTimeView.getText().toString().trim();
        String end = endTimeView.getText().toString().trim();
        if (info.getProxyUserId() <= 0) {
            ToastUtils.showToast(getString(R.string.approval_authorize_no_user));
            return;
        }
        if (types.isEmpty()) {
            ToastUtils.showToast(getString(R.string.approval_authorize_no_type));
            return;
        }
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            ToastUtils.showToast(getString(R.string.approval_authorize_no_time));
            return;
        }
        info.setProxyTypes(types);
        info.setStartTime(start);
        info.setEndTime(end);
        ApprovalApiHelper.setApprovalProxy(new LoadingCallback<ApprovalProxyUserInfo>(this, getString(R.string.approval_authorize_saving)) {
            @Override
            public void onSuccess(ApprovalProxyUserInfo result) {
                ToastUtils.showToast(getString(R.string.approval_authorize_saved));
                finish();
            }
        }, info);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ApprovalAuthorizeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchWithInfo(Context context, ApprovalProxyUserInfo info) {
        Intent intent = new Intent(context, ApprovalAuthorizeActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
