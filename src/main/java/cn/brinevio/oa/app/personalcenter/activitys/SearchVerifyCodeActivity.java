/*
 * Looks up the verification codes sent to a phone number: the user types a number and taps search,
 * and the matches appear as a list, or an exception message appears in the list's place when there
 * are none. onCreate binds the views, attaches an adapter over the verifyCodes list and registers
 * the search click. search validates the input, empties the list and requests codes through
 * UserApi.searchVerifyCode. showResult then fills that same list and refreshes the adapter, and
 * each row shows the code, the operation type and the send time.
 */
package cn.brinevio.oa.app.personalcenter.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.VerifyCodeSearchInfo;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.enterprise.contact.ContactValidator;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;
import cn.brinevio.oa.app.personalcenter.api.UserApi;
import cn.brinevio.oa.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchVerifyCodeActivity extends BaseActivity3 implements View.OnClickListener {

	private EditText phoneInput;
	private ListView resultList;
	private TextView exceptionText;
	/**
	 * The adapter wraps this same list instance, so the rows change by clearing or appending here
	 * and then calling setDataListsAndRefresh.
	 */
	private final List<VerifyCodeSearchInfo> verifyCodes = new ArrayList<VerifyCodeSearchInfo>();
	private VerifyCodeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_verify_code);
		initViews();
		// Needs initViews to run first, because resultList is only assigned there.
		setupAdapter();
		setListeners();
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.et_phone);
		resultList = (ListView) findViewById(R.id.lv_show);
		exceptionText = (TextView) findViewById(R.id.tv_exception);
	}

	private void setupAdapter() {
		adapter = new VerifyCodeAdapter(this, verifyCodes);
		resultList.setAdapter(adapter);
		getLeftbutton().setImageResource(R.drawable.navigation_back);
	}

	private void setListeners() {
		findViewById(R.id.tv_search).setOnClickListener(this);
	}

	private void search() {
		if(validatePhone()) {
			// showResult only appends, so clearing first keeps the previous number's codes from
			// mixing with the new ones.
			verifyCodes.clear();
			adapter.setDataListsAndRefresh(verifyCodes);
			// Only onSuccess is overridden here, so showResult runs only when the request
			// succeeds.
			UserApi.searchVerifyCode(new LoadingCallback<ListSlice<VerifyCodeSearchInfo>>(this,
							"正在查询验证码...") {
						@Override
						public void onSuccess(ListSlice<VerifyCodeSearchInfo> listSlice) {
							showResult(listSlice);
						}
					}, phoneInput.getText().toString());
		}
	}

	private void showResult(ListSlice<VerifyCodeSearchInfo> listSlice) {
		List<VerifyCodeSearchInfo> codes = listSlice.getContent();
		// A null content and an empty list are handled alike: for example, zero codes show the
		// exception text and hide resultList.
		if (codes == null || codes.size() == 0) {
			exceptionText.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
		} else {
			exceptionText.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			verifyCodes.addAll(codes);
			adapter.setDataListsAndRefresh(verifyCodes);
		}
	}

	/**
	 * The empty check comes first, so a blank field gets the prompt to enter a number rather than
	 * the format message; either failure returns false and blocks the search.
	 */
	private boolean validatePhone() {
		if (TextUtils.isEmpty(phoneInput.getText())) {
			ToastUtils.showToast("请输入所要查询的手机号");
			return false;
		} else if (!ContactValidator.isValidPhone(phoneInput.getText()
				.toString())) {
			ToastUtils.showToast("请输入正确格式的手机号");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			search();
			break;

		default:
			break;
		}
	}

	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	/**
	 * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
	 */
	public static void start(Context context){
		Intent intent = new Intent(context, SearchVerifyCodeActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	class VerifyCodeAdapter extends YjtBaseAdapter<VerifyCodeSearchInfo> {

		public VerifyCodeAdapter(Context context,
				List<VerifyCodeSearchInfo> dataLists) {
			super(context, dataLists);
		}

		@Override
		public YjtBaseHolder<VerifyCodeSearchInfo> getHolder() {
			return new VerifyCodeHolder(mContext);
		}
	}

	/**
	 * Declared with the raw YjtBaseHolder type, so refreshView receives an Object and casts it
	 * before bindData fills the three text views that initView cached.
	 */
	class VerifyCodeHolder extends YjtBaseHolder {

		TextView verifyCodeView;
		TextView operaTypeView;
		TextView createTimeView;

		@Override
		public void refreshView(final int pos, Object obj) {
			bindData(pos, (VerifyCodeSearchInfo) obj);
		}

		public VerifyCodeHolder(Context context) {
			super(context);
		}

		@Override
		public View initView() {
			View view = View.inflate(mContext, R.layout.item_verify_code_show,
					null);
			verifyCodeView = (TextView) view.findViewById(R.id.tv_verycode);
			operaTypeView = (TextView) view.findViewById(R.id.tv_operatype);
			createTimeView = (TextView) view.findViewById(R.id.tv_createtime);
			return view;
		}

		public void bindData(int pos, VerifyCodeSearchInfo info) {
			verifyCodeView.setText(info.getVerifyCode());
			operaTypeView.setText("操作类型："+info.getOperaTypeDesc());
			createTimeView.setText("发送时间："+ DateFormatUtils2.format(info.getCreateTime()));
		}
	}
}
