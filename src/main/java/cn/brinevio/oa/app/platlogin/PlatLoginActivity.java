/*
 * Confirms or reports a QR login, driven by the ssologin_state extra. startWithUid opens the
 * screen in the confirm state with a uid, and startWithError opens it in the error state with a
 * message; a missing state closes it. In the confirm state, agree calls OaRequests.confirmQrLogin
 * under a progress dialog, and a non-zero reply code switches the screen to the error state in
 * place. Cancel calls cancelQrLogin and closes the screen.
 */
package cn.brinevio.oa.app.platlogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.OaRequests;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

public class PlatLoginActivity extends BaseActivity3 implements View.OnClickListener {

	private final String TAG = "PlatLoginActivity";
	private final static int STATE_NONE = 0;
	private final static int STATE_CONFIRM = 1;
	private final static int STATE_ERROR = 2;

	/**
	 * Holds one of STATE_NONE, STATE_CONFIRM or STATE_ERROR. It starts from the intent extra and
	 * only showError changes it afterwards.
	 */
	private int loginState;
	private String uid;
	private String errorDescription;

	private ProgressDialog progressDialog;

	private TextView agreeButton;
	private TextView cancelButton;
	private TextView remindMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plat_login_activity);
		loadArguments();
		bindViews();
		setupViews();
		setListeners();
	}

	private void loadArguments() {
		loginState = getIntent().getIntExtra("ssologin_state", STATE_NONE);
		readLoginState();
	}

	private void readLoginState() {
		// finish only marks the activity to close, and onCreate still continues. bindViews and
		// setupViews therefore run in this state too, and updateButtons matches no case and leaves
		// the layout as inflated.
		if (loginState == STATE_NONE) {
			LogUtils.d(TAG, "开启该activity未携带状态");
			finish();
		}
		if (loginState == STATE_ERROR) {
			errorDescription = getIntent().getStringExtra("error_description");
		}
		if (loginState == STATE_CONFIRM) {
			uid = getIntent().getStringExtra("uid");
		}
	}

	private void bindViews() {
		agreeButton = (TextView) findViewById(R.id.tv_agree);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		remindMessage = (TextView) findViewById(R.id.tv_remind_message);
	}

	private void setupViews() {
		getLeftbutton().setImageResource(R.drawable.navigation_back);
		updateButtons();
	}

	/**
	 * Only the button visibility and the message text change here. In the error state, the message
	 * keeps its layout text when the description is empty or null.
	 */
	private void updateButtons() {
		switch (loginState) {
		case STATE_CONFIRM:
			agreeButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			break;
		case STATE_ERROR:
			agreeButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(errorDescription)) {
				remindMessage.setText(errorDescription);
			}
			break;
		}
	}

	private void setListeners() {
		agreeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * uid is emptied as well, but the buttons are hidden in the error state, so confirm and cancel
	 * can no longer be tapped.
	 */
	private void showError(String description) {
		clearData();
		this.loginState = STATE_ERROR;
		this.errorDescription = description;
		updateButtons();
	}

	private void clearData() {
		errorDescription = new String();
		uid = new String();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_agree:
			doLogin();
			break;
		case R.id.tv_cancel:
			// doLogout also finishes in both of its callbacks, but this finish closes the screen
			// at once, without waiting for the reply.
			doLogout();
			finish();
			break;
		}
	}

	private void doLogin() {
		showProgress();
		OaRequests.confirmQrLogin(new Listener<Response<String>>() {

			@Override
			public void onResponse(Response<String> response) {
				hideProgress();
				// Code 0 means success. For example, any other code keeps the screen open and
				// replaces the buttons with the server's description.
				if (response.getCode() == 0) {
					ToastUtils.showToast("登录成功");
					finish();
				} else {
					showError(response.getDescription());
				}
			}

			@Override
			public void onErrorResponse(InvocationError error) {
				// A request error leaves the state and the buttons as they were, so the user can
				// tap agree again.
				hideProgress();
				ToastUtils.showToast("请求出错，请重试");
			}
		}, uid);
	}

	private void doLogout() {
		OaRequests.cancelQrLogin(new Listener<Response<String>>() {

			@Override
			public void onResponse(Response<String> response) {
				finish();
			}

			@Override
			public void onErrorResponse(InvocationError error) {
				finish();
			}
		}, uid);
	}

	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	/**
	 * Sets the confirm state and the "uid" extra that readLoginState reads, adding NEW_TASK when
	 * the context is not an Activity.
	 */
	public static void startWithUid(Context context, String uid) {
		Intent intent = new Intent(context, PlatLoginActivity.class);
		intent.putExtra("ssologin_state", STATE_CONFIRM);
		intent.putExtra("uid", uid);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startWithError(Context context, String error_description) {
		Intent intent = new Intent(context, PlatLoginActivity.class);
		intent.putExtra("ssologin_state", STATE_ERROR);
		intent.putExtra("error_description", error_description);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private void showProgress() {
		// The dialog is cancelable, so it can be dismissed while the request runs; the reply is
		// still handled when it arrives.
		progressDialog = ProgressDialog.show(this, null, "正在登录...");
		progressDialog.setCancelable(true);
	}

	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
