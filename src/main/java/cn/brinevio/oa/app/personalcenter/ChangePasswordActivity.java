/*
 * Shows a change-password form with old, new and confirm fields. Tapping the confirm button checks
 * the input locally and, only if it passes, sends the old and new passwords through
 * OaRequests.changePassword. On success the callback finishes the activity and shows a toast
 * asking the user to log in again. The cancel button behaves like the back key. Callers open the
 * screen through launch, which also passes a phone number as an intent extra.
 */
package cn.brinevio.oa.app.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.api.OaRequests;
import cn.brinevio.oa.app.base.BaseActivity;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private Button sureButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pasword);
        // The views must be bound after setContentView, because findViewById searches the layout
        // that call installs.
        bindViews();
    }

    private void bindViews() {
        oldPwdEdit = (EditText) findViewById(R.id.change_pwd_old_pwd);
        newPwdEdit = (EditText) findViewById(R.id.change_pwd_new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.change_pwd_sure_pwd);
        sureButton = (Button) findViewById(R.id.change_pwd_sure);
        cancelButton = (Button) findViewById(R.id.change_pwd_cancle);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_pwd_sure:
                // Only input that passes validateInput reaches the network request.
                if (validateInput()) {
                    changePassword();
                }
                break;
            case R.id.change_pwd_cancle:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private boolean validateInput() {
        // Passes only when all three fields are non-empty, the new and confirm texts are equal and
        // isPasswordInvalid returns false. For example, new "abc1" with confirm "abc2" fails on
        // the equality test, and because || short-circuits, isPasswordInvalid is never reached.
        return !(TextUtils.isEmpty(oldPwdEdit.getText())
                || TextUtils.isEmpty(newPwdEdit.getText())
                || TextUtils.isEmpty(confirmPwdEdit.getText())
                || !TextUtils.equals(newPwdEdit.getText(), confirmPwdEdit.getText())
                || isPasswordInvalid(newPwdEdit.getText().toString()));
    }

    private boolean isPasswordInvalid(String pwd) {
        return false;
    }

    private void changePassword() {
        OaRequests.changePassword(oldPwdEdit.getText().toString(),
                newPwdEdit.getText().toString(), new LoadingCallback(ChangePasswordActivity.this) {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast to String, so any non-null non-String result from the
                        // request throws ClassCastException here.
                        onChangeSuccess((String) result);
                    }

                    public void onChangeSuccess(String result) {
                        ChangePasswordActivity.this.finish();
                        // The application context lets the toast outlive the activity finished on
                        // the line above.
                        Toast.makeText(ChangePasswordActivity.this.getApplicationContext(), "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The phone number is passed as the string extra keyed "phone".
     */
    public static void launch(Context context, String phone) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }
}
