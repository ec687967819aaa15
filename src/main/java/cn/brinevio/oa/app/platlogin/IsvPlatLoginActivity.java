/*
 * Confirmation screen for a platform login, carrying a token from its start intent. Agree sends
 * the token through OaRequests.getErCode and toasts the outcome, while cancel just closes the
 * screen.
 */
package cn.brinevio.oa.app.platlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.OaRequests;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

public class IsvPlatLoginActivity extends BaseActivity3 {

	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_isv_plat_login);
		// Must follow setContentView, since binding looks up the agree and cancel views in the
		// inflated layout.
		ButterKnife.bind(this);
		loadToken();
		getLeftbutton().setImageResource(R.drawable.navigation_back);
		setTitleBackground(0xff212121);
	}

	private void loadToken() {
		this.token = getIntent().getStringExtra("token");
	}

	@OnClick({ R.id.tv_agree, R.id.tv_cancel })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_agree:
			OaRequests.getErCode(new Listener<Response<Object>>() {

				@Override
				public void onResponse(Response<Object> response) {
					if (response.getCode() == 0) {
						ToastUtils.showToast("登录成功");
					} else {
						// Concatenating with "" turns a null description into the text "null"
						// rather than passing null to showToast.
						ToastUtils.showToast("" + response.getDescription());
					}
				}

				@Override
				public void onErrorResponse(InvocationError error) {
					ToastUtils.showToast(ErrorUtils.getErrorMessage(error
							.getErrorType()));
				}
			}, token);
			// The activity closes as soon as the request is issued, without waiting, so the result
			// shows only as a toast.
			finish();
			break;
		case R.id.tv_cancel:
			finish();
			break;
		}
	}
	
	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	/**
	 * The token travels as the "token" extra that loadToken reads back. NEW_TASK is added only
	 * when the context is not an Activity.
	 */
	public static void start(Context context, String token) {
		Intent intent = new Intent(context, IsvPlatLoginActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("token", token);
		context.startActivity(intent);
	}
}
