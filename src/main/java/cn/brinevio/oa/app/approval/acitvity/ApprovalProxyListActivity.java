/*
 * Lists the user's approval proxy entries in a pull-to-refresh list and refetches them through
 * ApprovalApiHelper.getApprovalProxy whenever the screen starts and on every pull. The activity
 * and its adapter both work from mDataLists: each successful fetch clears and refills it, then
 * hands it to the adapter. The right button opens ApprovalAuthorizeActivity with no entry, and a
 * row tap opens it with that row's entry. Each row's delete icon calls deleteApprovalProxy and
 * reloads the list when the delete succeeds.
 */
package cn.brinevio.oa.app.approval.acitvity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.approval.http.ApprovalApiHelper;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.ApprovalProxyUserInfo;
import cn.brinevio.oa.app.footprint.date.DateUtils2;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批-代理人典权限列表
 * 
 */
public class ApprovalProxyListActivity extends BaseActivity3 implements
		OnRefreshListener {

	/**
	 * onRefresh clears and refills this same instance rather than assigning a new list, so the
	 * reference given to the adapter in fillData stays current.
	 */
	private List<ApprovalProxyUserInfo> mDataLists = new ArrayList<ApprovalProxyUserInfo>();

	private PullToRefreshListView mListView;

	private ApprovalListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval_proxy_list);
		// initView must run before fillData, which dereferences mListView.
		initView();
		fillData();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen comes back into view, for example after
		// ApprovalAuthorizeActivity finishes, so edits made there show up here. showRefreshing is
		// needed because onRefresh is called directly rather than through a pull gesture.
		mListView.showRefreshing();
		onRefresh();
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.prlv_show_list);
	}

	private void fillData() {
		mAdapter = new ApprovalListAdapter(this, mDataLists);
		mListView.setAdapter(mAdapter);
		mAdapter.setListViewAndListener(mListView);

		getLeftbutton().setImageResource(R.drawable.navigation_back);
		getRightButton().setImageResource(R.drawable.contact_add_group);
	}

	private void setListener() {
		mListView.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		ApprovalApiHelper
				.getApprovalProxy(new ResponseCallback<List<ApprovalProxyUserInfo>>() {
					@Override
					public void onSuccess(
							List<ApprovalProxyUserInfo> result) {
						// The indicator is stopped before the null check, so a null result ends
						// the refresh but keeps the rows already shown.
						mListView.onRefreshComplete();

						if (result != null) {
							mDataLists.clear();
							mDataLists.addAll(result);
							mAdapter.setDataListsAndRefresh(mDataLists);
						}
					}
				});
	}

	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();
		ApprovalAuthorizeActivity.launch(this);
	}

	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	class ApprovalListAdapter extends YjtBaseAdapter<ApprovalProxyUserInfo> {

		public ApprovalListAdapter(Context context) {
			super(context);
		}

		public ApprovalListAdapter(Context context,
				List<ApprovalProxyUserInfo> dataList) {
			super(context, dataList);
		}

		@Override
		public YjtBaseHolder<ApprovalProxyUserInfo> getHolder() {
			return new ApprovalListHolder(mContext);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			super.onItemClick(parent, view, position, id);
			// The tapped position is one ahead of the index into mDatas; tapping position 1 reads
			// mDatas.get(0).
			int rightpos = position - 1;
			ApprovalProxyUserInfo proxy = mDatas.get(rightpos);
			ApprovalAuthorizeActivity.launchWithInfo(mContext, proxy);
		}
	}

	class ApprovalListHolder extends YjtBaseHolder<ApprovalProxyUserInfo> {

		TextView mTvName;
		TextView mTvTime;
		TextView mTvType;
		ImageView mIvDelete;
		View mTopDivider;

		public ApprovalListHolder(Context context) {
			super(context);
		}

		@Override
		public View initView() {
			View view = View
					.inflate(mContext, R.layout.item_approval_proxy, null);
			mTvName = (TextView) view.findViewById(R.id.tv_name);
			mTvType = (TextView) view.findViewById(R.id.tv_type);
			mTvTime = (TextView) view.findViewById(R.id.tv_time);
			mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);
			mTopDivider = view.findViewById(R.id.top_divider);
			return view;
		}

		@Override
		public void refreshView(int position, final ApprovalProxyUserInfo info) {
			mTvName.setText(info.getProxyUserName());
			mTvType.setText("授权模块：" + getType(info.getProxyTypes()));
			mTvTime.setText(DateUtils2.formatMinute(info.getStartTime()) + "至"
					+ DateUtils2.formatMinute(info.getEndTime()));

			// Only the first row shows its top divider.
			if (position == 0) {
				mTopDivider.setVisibility(View.VISIBLE);
			} else {
				mTopDivider.setVisibility(View.GONE);
			}
			// The listener is set again on every bind, so it captures the info for the row this
			// holder currently shows.
			mIvDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ApprovalApiHelper
							.deleteApprovalProxy(
									new LoadingCallback<String>(mContext, "正在删除") {
										@Override
										public void onSuccess(String result) {
											mListView.showRefreshing();
											// This calls the enclosing activity's onRefresh, which
											// refetches the whole list after the server confirms
											// the delete.
											onRefresh();
										}
									}, String.valueOf(info.getProxyUserId()));
				}
			});
		}

		/**
		 * Each known code appends "、" plus a label in the fixed order 1 to 4, whatever the list's
		 * order. The leading separator is then cut off. For example, [3, 1] gives "、请假、外出" and
		 * then "请假、外出". Null, empty or unknown codes give "".
		 */
		private String getType(List<Integer> types) {
			String str = "";

			if (types != null) {
				if (types.contains(1)) {
					str += "、请假";
				}
				if (types.contains(2)) {
					str += "、出差";
				}
				if (types.contains(3)) {
					str += "、外出";
				}
				if (types.contains(4)) {
					str += "、考勤修正";
				}

				// drop the leading separator
				if (str.length() > 0) {
					str = str.substring(1);
				}
			}

			return str;
		}
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, ApprovalProxyListActivity.class);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

}
