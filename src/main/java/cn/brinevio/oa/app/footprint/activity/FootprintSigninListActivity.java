/*
 * Shows a two-tab screen for signed-in and not-signed-in entries, with one fragment container that
 * switches between SigninListFragment and NoSigninFragment. The counts for both tab labels come
 * from the intent and can later be rewritten through updateCounts. The fragments are kept in
 * fields, so switching back to a tab reuses the instance made earlier. A free-form extra string is
 * held here with public accessors for other code to set and read.
 */
package cn.brinevio.oa.app.footprint.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.footprint.fragment.NoSigninFragment;
import cn.brinevio.oa.app.footprint.fragment.SigninListFragment;

public class FootprintSigninListActivity extends BaseActivity3 implements View.OnClickListener {

	private TextView signinView;
	private TextView noSigninView;

	private SigninListFragment signinListFragment;
	private NoSigninFragment noSigninFragment;
	private int signinCount;
	private int noSigninCount;

	private String extra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_footprint_signin);
		// Counts are read before initTabs because the tab labels are built from them.
		readIntentCounts();
		initTabs();
	}

	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	private void initTabs() {
		getLeftbutton().setImageResource(R.drawable.navigation_back);
		signinView = (TextView) findViewById(R.id.tv_signin);
		noSigninView = (TextView) findViewById(R.id.tv_no_signin);
		signinView.setText("已签到(" + signinCount + ")");
		noSigninView.setText("未签到(" + noSigninCount + ")");

		signinView.setOnClickListener(this);
		noSigninView.setOnClickListener(this);
		showSigninFragment();
	}

	private void readIntentCounts() {
		signinCount = getIntent().getIntExtra("signin_count", 0);
		// The not-signed-in count is read under the key "signout_count"; either missing extra
		// gives 0.
		noSigninCount = getIntent().getIntExtra("signout_count", 0);
	}

	/**
	 * Always creates a fresh sign-in fragment and marks only the sign-in tab selected; the other
	 * tab keeps its default state.
	 */
	private void showSigninFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		signinListFragment = new SigninListFragment();
		ft.replace(R.id.fl_fragment, signinListFragment);
		ft.commit();
		signinView.setSelected(true);
	}

	private void selectSigninTab() {
		signinView.setSelected(true);
		noSigninView.setSelected(false);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Reuses the fragment from a previous selection if there is one, creating it only on first
		// use.
		if (signinListFragment == null) {
			signinListFragment = new SigninListFragment();
		}
		ft.replace(R.id.fl_fragment, signinListFragment);
		ft.commit();
	}

	private void selectNoSigninTab() {
		signinView.setSelected(false);
		noSigninView.setSelected(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The not-signed-in fragment is created on the first visit to its tab and reused after
		// that.
		if (noSigninFragment == null) {
			noSigninFragment = new NoSigninFragment();
		}
		ft.replace(R.id.fl_fragment, noSigninFragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_signin:
				selectSigninTab();
				break;
			case R.id.tv_no_signin:
				selectNoSigninTab();
				break;
		}
	}

	/**
	 * The parameters shadow the count fields, which stay unchanged; only the labels change, e.g.
	 * updateCounts(3, 5) shows "已签到(3)" and "未签到(5)".
	 */
	public void updateCounts(int signinCount, int noSigninCount) {
		signinView.setText("已签到(" + signinCount + ")");
		noSigninView.setText("未签到(" + noSigninCount + ")");
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return this.extra;
	}

}
