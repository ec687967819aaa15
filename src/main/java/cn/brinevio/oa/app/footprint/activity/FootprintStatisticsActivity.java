/*
 * Shows a menu of three rows that each open another footprint screen. The first two open the
 * all-sign-ins and members screens and record a statistics code. The third opens the sign-in
 * detail for the current user and today, building the same two extras that the detail screen
 * reads.
 */
package cn.brinevio.oa.app.footprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.footprint.date.DateUtils2;
import cn.brinevio.oa.app.utils.StatUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Date;

public class FootprintStatisticsActivity extends BaseActivity3 implements View.OnClickListener {

	private RelativeLayout allSignLayout;

	private RelativeLayout allHistoryLayout;

	private RelativeLayout myHistoryLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_footprint_statistics);
		initViews();
	}

	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	private void initViews() {
		getLeftbutton().setImageResource(R.drawable.navigation_back);
		allSignLayout = (RelativeLayout) findViewById(R.id.rl_all_sign);
		allHistoryLayout = (RelativeLayout) findViewById(R.id.rl_all_history);
		myHistoryLayout = (RelativeLayout) findViewById(R.id.rl_my_history);
		allSignLayout.setOnClickListener(this);
		allHistoryLayout.setOnClickListener(this);
		myHistoryLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_all_sign:
				Intent signintent = new Intent();
				signintent.setClass(this, FootprintAllSignInActivity.class);
				this.startActivity(signintent);
				// Each of the first two rows records its own statistics code; the third row
				// records none.
				StatUtils.record("2010");
				break;
			case R.id.rl_all_history:
				Intent inten = new Intent();
				inten.setClass(this, FootprintMembersActivity.class);
				this.startActivity(inten);
				StatUtils.record("2009");
				break;
			case R.id.rl_my_history:
				String userId = this.getCurrentUserId();
				// Today is formatted with parseFormat, the format the detail screens also use for
				// the date text they send and parse.
				String dutyDateTxt = DateUtils2.parseFormat.format(new Date());
				Intent it = new Intent();
				it.setClass(this, FootprintSigninDetailActivity.class);
				it.putExtra("intent_extra_userid", userId);
				it.putExtra("intent_extra_dutydate", dutyDateTxt);
				this.startActivity(it);
				break;
		}
	}

	/**
	 * Any exception from the session lookup, including a null user info making getId throw, is
	 * printed and the method returns "0", so the detail screen still opens, with the id "0".
	 */
	private String getCurrentUserId() {
		try {
			return String.valueOf(UserSession.getUserInfo(this).getId());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return "0";
	}
}
