package cn.brinevio.oa.app.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.LoginInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.beans.UserLoginInfo;
import cn.brinevio.oa.app.personalcenter.api.UserApi;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import java.util.List;

/**
 * 登录：手机号和密码换取所属企业列表，选择企业后登录并保存会话
 */
public class LoginActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private ListView enterpriseList;
    private List<UserLoginInfo> enterprises;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        enterpriseList = (ListView) findViewById(R.id.login_enterprise_list);
        phoneEdit.setText(UserSession.getLoginInfo(this).getPhone());
        findViewById(R.id.login_button).setOnClickListener(this);
        enterpriseList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast(R.string.login_empty);
            return;
        }
        UserApi.clientLogin(new Listener<Response<List<UserLoginInfo>>>() {
            @Override
            public void onResponse(Response<List<UserLoginInfo>> response) {
                if (response.getCode() != 0) {
                    ToastUtils.showToast(response.getDescription());
                    return;
                }
                enterprises = response.getPayload();
                enterpriseList.setAdapter(new EnterpriseAdapter(LoginActivity.this, enterprises));
                enterpriseList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
            }
        }, new LoginInfo(phone, password));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final UserLoginInfo user = enterprises.get(position);
        user.setPhone(phoneEdit.getText().toString().trim());
        user.setPassword(passwordEdit.getText().toString());
        UserApi.realLogin(new Listener<Response<UserInfo>>() {
            @Override
            public void onResponse(Response<UserInfo> response) {
                if (response.getCode() != 0) {
                    ToastUtils.showToast(response.getDescription());
                    return;
                }
                UserSession.saveLoginInfo(LoginActivity.this, user);
                UserSession.saveUserInfo(LoginActivity.this, response.getPayload());
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
            }
        }, user);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
