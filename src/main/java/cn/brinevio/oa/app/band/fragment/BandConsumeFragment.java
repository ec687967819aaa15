/*
 * Shows three switchable record lists in one pull-to-refresh list: records read over BLE from the
 * band, consumption trades fetched from the server, and refund/deduction records from a second
 * payment query. onViewCreated either reads the band at once or starts a connection guarded by a
 * timeout timer, then fires the first refresh of both server lists. Each tab owns a listener
 * subclass that is installed on the shared list when that tab is chosen; refreshes restart paging
 * at offset 0, while load-more continues from a stored offset. Each response fills its own adapter
 * whatever tab is showing, but touches the list's spinners and the empty view only while its own
 * tab is selected.
 */
package cn.brinevio.oa.app.band.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.ApiUrls;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.band.bean.BandInfos;
import cn.brinevio.oa.app.band.bean.BandRecord;
import cn.brinevio.oa.app.band.device.BandUtils;
import cn.brinevio.oa.app.band.util.Constant;
import cn.brinevio.oa.app.band.util.DialogUtils;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.base.BaseListFragment;
import cn.brinevio.oa.app.beans.BestPayRecordInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.TransInfo;
import cn.brinevio.oa.app.consume.ConsumeApi;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.RecordWidget;
import cn.brinevio.oa.app.widget.SectionListAdapter;
import cn.brinevio.oa.app.widget.TimeLineView;
import cn.brinevio.oa.app.widget.listview.FooterView;
import cn.brinevio.oa.app.widget.listview.OnLoadMoreListener;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BandConsumeFragment extends BaseListFragment implements View.OnClickListener, Constant,
		Listener<Response<ListSlice<TransInfo>>> {

	/**
	 * balance and edBalance show the main and subsidy balances read from the band; emptyView is
	 * shared by all tabs, and each response rewrites its text and visibility.
	 */
	private TextView balance, balanceUnit, edBalance, emptyView;

	/**
	 * Tab view that is current, compared by identity in onClick, setupTimeLine and every
	 * listener's finishLoading to decide whether a result may touch the shared list's header and
	 * footer.
	 */
	private View selectedTab;

	private View cardRecordTab, transRecordTab, refundRecordTab, sufficientValue;

	/**
	 * Start offset of the next trades page: load() sets it to the requested start, onResponse
	 * advances it by the rows received, and TranListener.onLoadMore reads it.
	 */
	private int from;

	/**
	 * Same paging offset for the refund list, set by loadBestpay and advanced by its response
	 * listener.
	 */
	private int bestPayFrom;

	/** Whether the trades / refund list may have a further page; applied when its tab is shown. */
	private boolean transHasMore = true, refundHasMore = true;

	/**
	 * Page size for both server lists. A page shorter than MAX ends paging of that list. Example: 31
	 * rows move the offset from 0 to 31 and keep load-more on; a next page of 12 moves it to 43 and
	 * turns load-more off for that tab only (transHasMore / refundHasMore).
	 */
	private static final int MAX = 31;

	/**
	 * One list view shared by all three tabs; onClick swaps its adapter and its refresh and
	 * load-more listeners.
	 */
	private PullToRefreshListView pullListView;

	private LayoutInflater inflater;

	private BandUtils utils;

	private TimeLineView timelineView;

	/**
	 * Delay in milliseconds before a pending band connection is reported as timed out: 10 * 1000 =
	 * 10000 ms.
	 */
	private static final int TIME_LIMIT = 10 * 1000;

	/**
	 * One-shot timer made by setTimer; message 20 and onDestroyView cancel it so the timeout
	 * message is not sent.
	 */
	private Timer mTimer;

	/**
	 * Handles of the in-flight trades and refund requests; each is cleared in its own response and
	 * error callbacks.
	 */
	private Cancelable cancelable, bestpayCancelable;

	private BLEListener bleListener;

	private TranListener tranListener;

	private BestPayListener bestPayListener;

	private final String TAG = "BandConsumeFragment";

	/**
	 * Built as a field initializer without an explicit looper, so it uses the looper of the thread
	 * that constructs the fragment; the timer thread's message is handed to that thread, where the
	 * UI calls below run.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@SuppressWarnings("deprecation")
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by sendTimeOutMsg once the timer fires; the activity check matters because
			// the fragment may have been detached during the wait.
			case -107:
				// connection timed out
				if (getActivity() != null) {
					DialogUtils.showError(getActivity(), new cn.brinevio.oa.app.band.util.Error(-2));
					((BaseActivity3) getActivity()).dismissProgressBar();
				}
				utils.stopConn();
				break;
			// Posting 20 cancels the timer so a later timeout cannot show an error after a good
			// connection; readBLE runs only while attached because it casts getActivity().
			case 24:
				// connected
				if (getActivity() != null)
					ToastUtils.showToast(getString(R.string.yjt_ble_connect_success));
				utils.stopConn();
				mHandler.sendEmptyMessage(20);
				if (getActivity() != null)
					readBLE();
				break;

			case 20:
				// stop the timeout timer
				if (mTimer != null) {
					mTimer.cancel();
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage also see the message.
			return false;
		}
	});

	/**
	 * Fires once, TIME_LIMIT ms after scheduling, on the Timer's own background thread.
	 */
	private void setTimer() {
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				sendTimeOutMsg();
			}
		}, TIME_LIMIT);
	}

	/**
	 * Runs on the timer thread, so it only posts a message and leaves every UI call to the
	 * handler's thread.
	 */
	private void sendTimeOutMsg() {
		Message msg = new Message();
		msg.what = -107;
		mHandler.sendMessage(msg);
	}

	/**
	 * The inflater is kept for the adapters' row views; the card adapter is set first because the
	 * card tab is the default.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		setListAdapter(bleAdapter);
		utils = BandUtils.getInstance();
		return inflater.inflate(R.layout.consume, container, false);
	}

	/**
	 * Redraws the timeline beside the list: it is shown only when the current tab's adapter has
	 * rows, then one node is added for each visible row that SectionListAdapter.getDetailPosition
	 * maps to more than one index.
	 */
	protected void setupTimeLine() {
		if (null != timelineView && null != adapter) {
			if (selectedTab == cardRecordTab) {
				if (bleAdapter.getCount() > 0) {
					timelineView.setVisibility(View.VISIBLE);
				} else {
					timelineView.setVisibility(View.GONE);
				}
			} else {
				if (adapter.getCount() > 0) {
					timelineView.setVisibility(View.VISIBLE);
				} else {
					timelineView.setVisibility(View.GONE);
				}
			}

			timelineView.clearNodes();
			int firstSection = 0;
			timelineView.setFirstNodeShowing(false);

			int childCount = pullListView.getChildCount();
			int firstVisiblePosition = pullListView.getFirstVisiblePosition();
			// Any failure while styling the footer is printed and ignored so the timeline is still
			// drawn.
			try {
				FooterView footer = pullListView.getFooterView();
				if (null != footer && footer.isEnabled()) {
					View footerContainer = footer.getFooterContainer();
					if (null != footerContainer && footerContainer.isEnabled()) {
						footerContainer.setBackgroundResource(R.color.app_content_background);
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			for (int i = 0; i < childCount; i++) {
				// Maps the child index to an adapter position by removing header rows; e.g. first
				// visible 5, child 2 and one header gives position 6.
				final int position = firstVisiblePosition + i - pullListView.getHeaderViewsCount();
				View view = pullListView.getChildAt(i);
				int[] mapped = null;
				if (selectedTab == cardRecordTab) {
					mapped = SectionListAdapter.getDetailPosition(bleAdapter, position);
				} else {
					mapped = SectionListAdapter.getDetailPosition(adapter, position);
				}
				if (null != mapped && mapped.length > 1) {
					firstSection = mapped[0];
					// The very first list row gets no node; other mapped rows get one an eighth of
					// the way down, e.g. top 200 and height 80 give a node at 210.
					if (!(firstVisiblePosition == 0 && i == 0)) {
						timelineView.addNode(view.getTop() + view.getHeight() / 8);
					}
					// A mapped section index of 0 on screen turns on the timeline's first-node
					// display.
					if (firstSection == 0) {
						timelineView.setFirstNodeShowing(true);
					}
				}
			}
			timelineView.invalidate();
		}
	}

	/**
	 * TypeToken keeps the full generic type so the parser can build Response<ListSlice<TransInfo>>
	 * despite erasure.
	 */
	private Type responseType = new TypeToken<Response<ListSlice<TransInfo>>>() {
	}.getType();

	/**
	 * Listeners must exist before they are installed, and selectedTab is set to the card tab
	 * before the server refreshes, so their finishLoading calls leave the list's spinners to the
	 * card tab.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bleListener = new BLEListener();
		tranListener = new TranListener();
		bestPayListener = new BestPayListener();
		pullListView = (PullToRefreshListView) getListView();
		pullListView.setOnLoadMoreListner(bleListener);
		pullListView.setOnRefreshListener(bleListener);
		// the card tab has no further pages
		pullListView.setLoadMoreEnabled(false);
		cardRecordTab = view.findViewById(R.id.card_record);
		transRecordTab = view.findViewById(R.id.trans_record);
		refundRecordTab = view.findViewById(R.id.refund_record);
		sufficientValue = view.findViewById(R.id.consume_sufficient);
		timelineView = (TimeLineView) view.findViewById(R.id.timelineview);
		cardRecordTab.setOnClickListener(this);
		transRecordTab.setOnClickListener(this);
		refundRecordTab.setOnClickListener(this);
		cardRecordTab.setSelected(true);
		sufficientValue.setOnClickListener(this);
		balance = (TextView) view.findViewById(R.id.record_balance);
		edBalance = (TextView) view.findViewById(R.id.record_edbalance);
		balanceUnit = (TextView) view.findViewById(R.id.record_unit);
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		emptyView.setText("暂无记录");
		pullListView.setEmptyView(emptyView);

		// If the band is already connected it is read at once; otherwise the progress bar and
		// timer cover the wait, and connection results come back through mHandler.
		if (utils.checkConn()) {
			readBLE();
		} else {
			((BaseActivity3) getActivity()).showProgressBar();
			setTimer();
			utils.startConn(mHandler);
		}

		selectedTab = cardRecordTab;
		// Both server lists load their first page in the background although the card tab is
		// shown, so their tabs already hold data when opened.
		tranListener.onRefresh();
		bestPayListener.onRefresh();
		pullListView.startRefreshing();
	}

	/**
	 * Cancels the pending trades request and the timeout timer before the view goes away.
	 */
	@Override
	public void onDestroyView() {
		if (cancelable != null)
			cancelable.cancel();
		if (mTimer != null)
			mTimer.cancel();
		super.onDestroyView();
	}

	/**
	 * Shows the progress bar that BLEReaderTask.onPostExecute hides; the attached activity must be
	 * a BaseActivity3.
	 */
	private void readBLE() {
		((BaseActivity3) getActivity()).showProgressBar();
		new BLEReaderTask().execute();
	}

	/**
	 * Requests a page of trades from a window of the last three months ending now; e.g. today 20
	 * May asks from 20 Feb. Calendar clamps short months, so 31 May starts at the end of February.
	 */
	private void load(int from, int maxRecord) {
		// Kept so onResponse knows whether this page replaces the list (0) or is appended.
		this.from = from;
		Calendar calendar = Calendar.getInstance();
		final String endDate = ApiUrls.formatDate(calendar.getTime());
		calendar.add(Calendar.MONTH, -3);
		final String beginDate = ApiUrls.formatDate(calendar.getTime());

		HttpRequest2.ApiRequestBuilder builder = new HttpRequest2.ApiRequestBuilder();
		builder.setModule("consumes");
		builder.setPage(from, maxRecord);
		builder.addQueryParameter("beginDate", beginDate);
		builder.addQueryParameter("endDate", endDate);
		builder.setResponseType(responseType);
		builder.setResponseListener(this);
		cancelable = builder.build().send();
	}

	/**
	 * Only ends the spinner and clears the handle; offset, rows and transHasMore stay, so the next
	 * load-more asks for the same page again.
	 */
	@Override
	public void onErrorResponse(InvocationError error) {
		cancelable = null;
		tranListener.finishLoading();
	}

	/**
	 * A non-zero code or an empty payload leaves the rows untouched; the empty view is still
	 * updated from whatever the adapter holds.
	 */
	public void onResponse(Response<ListSlice<TransInfo>> response) {
		cancelable = null;
		tranListener.finishLoading();
		if (response.getCode() == 0) {
			ListSlice<TransInfo> result = response.getPayload();
			if (result != null && result.getContent() != null) {
				List<TransInfo> cards = result.getContent();
				if (cards != null) {
					LogUtils.d(TAG, cards.toString());
					// A page from offset 0 replaces the list, so a refresh never keeps rows from
					// before.
					if (from == 0)
						adapter.clear();
					adapter.addEntries(cards);
					adapter.notifyDataSetChanged();
					int size = cards.size();
					from += size;
					transHasMore = size >= MAX;
					// Load-more is switched only while the trades tab shows; otherwise onClick
					// applies transHasMore when the tab is opened.
					if (transRecordTab.isSelected()) {
						pullListView.setLoadMoreEnabled(transHasMore);
					}
				}
			}
		}
		if (transRecordTab.isSelected()) {
			if (adapter.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText("您暂没有交易记录");
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	List<TransInfo> temps;

	/**
	 * Queries refund records by the signed-in user's phone; the anonymous listener keeps the same
	 * paging, replace-on-zero and empty-view rules as onResponse, using bestPayFrom and
	 * refundHasMore.
	 */
	private void loadBestpay(int from, int maxRecord) {
		bestPayFrom = from;
		String phone = UserSession.getUserInfo(getActivity()).getPhone();
		bestpayCancelable = ConsumeApi.queryBestPayRecords(new Listener<Response<ListSlice<BestPayRecordInfo>>>() {
			@Override
			public void onResponse(Response<ListSlice<BestPayRecordInfo>> response) {
				bestpayCancelable = null;
				bestPayListener.finishLoading();
				if (response.getCode() == 0) {
					ListSlice<BestPayRecordInfo> result = response.getPayload();
					if (result != null && result.getContent() != null) {
						List<BestPayRecordInfo> cards = result.getContent();
						if (cards != null) {
							LogUtils.d(TAG, cards.toString());
							if (bestPayFrom == 0)
								refundadapter.clear();
							refundadapter.addEntries(cards);
							refundadapter.notifyDataSetChanged();
							int size = cards.size();
							bestPayFrom += size;
							refundHasMore = size >= MAX;
							if (refundRecordTab.isSelected()) {
								pullListView.setLoadMoreEnabled(refundHasMore);
							}
						}
					}
				}
				if (refundRecordTab.isSelected()) {
					if (refundadapter.isEmpty()) {
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setText("您暂没有扣款");
					} else {
						emptyView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onErrorResponse(InvocationError error) {
				bestpayCancelable = null;
				bestPayListener.finishLoading();
			}
		}, phone, bestPayFrom, maxRecord);

	}

	/**
	 * Each branch runs only when a different tab is tapped, so tapping the current tab does
	 * nothing; it swaps adapter and listeners, restores that tab's load-more flag and ends any
	 * spinner left from the previous tab.
	 */
	@Override
	public void onClick(View v) {
		if (cardRecordTab == v && selectedTab != v) {
			timelineView.setVisibility(bleAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
			cardRecordTab.setSelected(true);
			transRecordTab.setSelected(false);
			refundRecordTab.setSelected(false);
			setListAdapter(bleAdapter);
			pullListView.setOnLoadMoreListner(bleListener);
			pullListView.setOnRefreshListener(bleListener);
			pullListView.setLoadMoreEnabled(false);
			// The old tab's finishLoading will skip the list once selectedTab changes, so its
			// spinners are ended here or they would keep running.
			if (pullListView.getFooterView().isLoading()) {
				pullListView.onLoadMoreComplete();
			}
			if (pullListView.getHeaderView().isRefreshing()) {
				pullListView.onRefreshComplete();
			}
			selectedTab = v;
		} else if (transRecordTab == v && selectedTab != v) {
			timelineView.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
			cardRecordTab.setSelected(false);
			transRecordTab.setSelected(true);
			refundRecordTab.setSelected(false);
			setListAdapter(adapter);
			pullListView.setOnLoadMoreListner(tranListener);
			pullListView.setOnRefreshListener(tranListener);
			pullListView.setLoadMoreEnabled(transHasMore);
			selectedTab = v;
			if (pullListView.getFooterView().isLoading()) {
				pullListView.onLoadMoreComplete();
			}
			if (pullListView.getHeaderView().isRefreshing()) {
				pullListView.onRefreshComplete();
			}
		} else if (sufficientValue != v && refundRecordTab == v && selectedTab != v) {
			timelineView.setVisibility(refundadapter.getCount() == 0 ? View.GONE : View.VISIBLE);
			selectedTab = v;
			cardRecordTab.setSelected(false);
			transRecordTab.setSelected(false);
			refundRecordTab.setSelected(true);
			setListAdapter(refundadapter);
			pullListView.setOnLoadMoreListner(bestPayListener);
			pullListView.setOnRefreshListener(bestPayListener);
			pullListView.setLoadMoreEnabled(refundHasMore);
			selectedTab = v;
			if (pullListView.getFooterView().isLoading()) {
				pullListView.onLoadMoreComplete();
			}
			if (pullListView.getHeaderView().isRefreshing()) {
				pullListView.onRefreshComplete();
			}
		}
	}

	/**
	 * Base of the three tab listeners: the load hooks do nothing here, and finishLoading ends the
	 * footer load and header refresh when active.
	 */
	private class ListViewListener implements OnLoadMoreListener, OnRefreshListener {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {

		}

		public void finishLoading() {
			PullToRefreshListView pullRefreshListView = pullListView;
			if (pullRefreshListView.getFooterView().isLoading()) {
				pullRefreshListView.onLoadMoreComplete();
			}
			if (pullRefreshListView.getHeaderView().isRefreshing()) {
				pullRefreshListView.onRefreshComplete();
			}
		}
	}

	/**
	 * Refresh re-reads the band's trade list in the background; load-more does nothing, matching
	 * the card tab's disabled footer.
	 */
	private class BLEListener extends ListViewListener {

		@Override
		public void onRefresh() {
			super.onRefresh();
			new BLERecordTask().execute();
		}

		@Override
		public void onLoadMore() {
			super.onLoadMore();
		}

		/**
		 * Ends spinners only while the card tab is current, so a late band result cannot stop
		 * another tab's spinner.
		 */
		@Override
		public void finishLoading() {
			if (selectedTab == cardRecordTab) {
				super.finishLoading();
			}
		}

	}

	/**
	 * Refresh restarts the trades list at offset 0; load-more continues from from.
	 */
	private class TranListener extends ListViewListener {

		@Override
		public void onRefresh() {
			super.onRefresh();
			load(0, MAX);
		}

		@Override
		public void onLoadMore() {
			super.onLoadMore();
			load(from, MAX);
		}

		@Override
		public void finishLoading() {
			if (selectedTab == transRecordTab) {
				super.finishLoading();
			}
		}

	}

	/**
	 * Same paging for the refund list, driven by bestPayFrom.
	 */
	private class BestPayListener extends ListViewListener {

		@Override
		public void onRefresh() {
			super.onRefresh();
			loadBestpay(0, MAX);
		}

		@Override
		public void onLoadMore() {
			super.onLoadMore();
			loadBestpay(bestPayFrom, MAX);
		}

		@Override
		public void finishLoading() {
			if (selectedTab == refundRecordTab) {
				super.finishLoading();
			}
		}

	}

	/**
	 * Trades rows: TransInfo type 0 uses the left-side title and content, any other type the right
	 * side plus an order number.
	 */
	private RecordWidget adapter = new RecordWidget() {

		@Override
		public View getSectionView(int section, View convertView, ViewGroup parent) {
			TextView titleView = (TextView) ((convertView == null) ? inflater.inflate(R.layout.consume_header, parent,
					false) : convertView);
			titleView.setText(ApiUrls.formatSectionDate(getSectionDate(section)));
			return titleView;
		}

		@Override
		public int getItemViewTypeCount() {
			return 2;
		}

		public int getItemViewType(int section, int position) {
			TransInfo info = (TransInfo) getItem(section, position);
			return info.getType() == 0 ? 1 : 2;
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(section, position);

			TransInfo info = (TransInfo) getItem(section, position);
			int totalFee = info.getTransAmount();
			// Amounts are in hundredths: 1234 becomes "12.34" and 5 becomes "0.05".
			String str = new DecimalFormat("0.00").format(totalFee / 100f);

			convertView = (convertView == null) ? inflater.inflate(R.layout.consume_item, parent, false) : convertView;
			if (type == 1) {
				TextView titleView = (TextView) convertView.findViewById(R.id.title);
				TextView contentView = (TextView) convertView.findViewById(R.id.content);
				titleView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.VISIBLE);

				// A wallet type other than 1, 2 or 3 leaves the title and content as the inflated
				// or reused view had them.
				switch (info.getWalletType()) {
				case 1:
					titleView.setText(str);
					contentView.setText("主钱包消费");
					break;
				case 2:
					titleView.setText(str);
					contentView.setText("补贴钱包消费");
					break;
				case 3:
					titleView.setText(String.valueOf(totalFee));
					contentView.setText("补贴钱包消费");
					break;
				default:
					;
				}
			} else {
				TextView titleView = (TextView) convertView.findViewById(R.id.title_right);
				TextView contentView = (TextView) convertView.findViewById(R.id.content_right);
				TextView cardTransSan = (TextView) convertView.findViewById(R.id.card_tran_san);
				titleView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.VISIBLE);
				cardTransSan.setVisibility(View.VISIBLE);
				if (3 == info.getWalletType()) {
					titleView.setText(String.valueOf(totalFee));
				} else {
					titleView.setText(str);
				}
				contentView.setText(info.getRechargeDesc());
				cardTransSan.setText("订单号：" + info.getCardTransSan());
			}
			return convertView;
		}

	};

	/**
	 * Refund rows: a successful trade goes on the left side, any other status on the right side
	 * with the refund serial number.
	 */
	private RecordWidget refundadapter = new RecordWidget() {

		@Override
		public View getSectionView(int section, View convertView, ViewGroup parent) {
			TextView titleView = (TextView) ((convertView == null) ? inflater.inflate(R.layout.consume_header, parent,
					false) : convertView);
			titleView.setText(ApiUrls.formatSectionDate(getSectionDate(section)));
			return titleView;
		}

		@Override
		public int getItemViewTypeCount() {
			return 2;
		}

		public int getItemViewType(int section, int position) {
			BestPayRecordInfo info = (BestPayRecordInfo) getItem(section, position);
			return info.getTradeStatus() == BestPayRecordInfo.BESTPAY_SUCCESS ? 1 : 2;
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(section, position);

			BestPayRecordInfo info = (BestPayRecordInfo) getItem(section, position);
			String bestpayOrderAmount = info.getBestpayOrderAmount();
			// The amount string is in hundredths: "1500" becomes "15.00"; a null amount stays null
			// and is set as the title as is.
			if (null != bestpayOrderAmount) {
				float f = Float.parseFloat(bestpayOrderAmount) / 100f;
				bestpayOrderAmount = new DecimalFormat("0.00").format(f);
			}

			convertView = (convertView == null) ? inflater.inflate(R.layout.consume_item, parent, false) : convertView;
			if (type == 1) {
				TextView titleView = (TextView) convertView.findViewById(R.id.title);
				TextView contentView = (TextView) convertView.findViewById(R.id.content);
				titleView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.VISIBLE);
				titleView.setText(bestpayOrderAmount);
				contentView.setText("扣款成功");
			} else {
				TextView titleView = (TextView) convertView.findViewById(R.id.title_right);
				TextView contentView = (TextView) convertView.findViewById(R.id.content_right);
				TextView cardTransSan = (TextView) convertView.findViewById(R.id.card_tran_san);
				titleView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.VISIBLE);
				cardTransSan.setVisibility(View.VISIBLE);

				// Statuses other than processing or failure leave title and content unchanged, but
				// the serial number below is still set.
				switch (info.getTradeStatus()) {
				case BestPayRecordInfo.BESTPAY_ING:
					titleView.setText(bestpayOrderAmount);
					contentView.setText("退款处理中");
					break;
				case BestPayRecordInfo.BESTPAY_FAILURE:
					titleView.setText(bestpayOrderAmount);
					contentView.setText("退款失败");
					break;

				default:
					;
				}
				cardTransSan.setText("退款流水号：" + info.getBestpayOrderSN());
			}
			return convertView;
		}

	};

	/**
	 * Band rows: trade types 1 and 2 fill the right side, 5 and 6 the left, and the amount is
	 * shown as the band gave it.
	 */
	private RecordWidget bleAdapter = new RecordWidget() {

		@Override
		public View getSectionView(int section, View convertView, ViewGroup parent) {
			TextView titleView = (TextView) ((convertView == null) ? inflater.inflate(R.layout.consume_header, parent,
					false) : convertView);
			titleView.setText(ApiUrls.formatSectionDate(getSectionDate(section)));
			return titleView;
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			// A new row is inflated every time, ignoring convertView, so no text or visibility
			// from a reused row can carry over.
			convertView = inflater.inflate(R.layout.consume_item, parent, false);
			TextView titleView = (TextView) convertView.findViewById(R.id.title);
			TextView contentView = (TextView) convertView.findViewById(R.id.content);
			TextView titleView2 = (TextView) convertView.findViewById(R.id.title_right);
			TextView contentView2 = (TextView) convertView.findViewById(R.id.content_right);
			BandRecord info = (BandRecord) getItem(section, position);
			String amount = info.getAmountTrade();
			int type = Integer.parseInt(info.getTradeType());
			switch (type) {
			case 1:
				titleView2.setVisibility(View.VISIBLE);
				contentView2.setVisibility(View.VISIBLE);
				titleView2.setText(amount);
				contentView2.setText("补贴钱包充值");
				break;
			case 2:
				titleView2.setVisibility(View.VISIBLE);
				contentView2.setVisibility(View.VISIBLE);
				titleView2.setText(amount);
				contentView2.setText("主钱包充值");
				break;
			case 5:
				titleView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.VISIBLE);
				titleView.setText(amount);
				contentView.setText("补贴钱包消费");
				break;
			case 6:
				titleView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.VISIBLE);
				titleView.setText(amount);
				contentView.setText("主钱包消费");
				break;
			}
			return convertView;
		}

	};

	/**
	 * Reads the band's trade list off the main thread; onPostExecute ends the card tab's spinner,
	 * replaces the rows on success and shows an error dialog when the read returns null.
	 */
	private class BLERecordTask extends AsyncTask<Void, Void, List<BandRecord>> {

		@Override
		protected List<BandRecord> doInBackground(Void... params) {
			return BandUtils.getInstance().getTrans();
		}

		@Override
		protected void onPostExecute(List<BandRecord> list) {
			bleListener.finishLoading();
			if (list != null) {
				bleAdapter.clear();
				bleAdapter.addEntries(list);
				try {
					bleAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			} else {
				if (null != getActivity())
					DialogUtils.showError(getActivity(), new cn.brinevio.oa.app.band.util.Error(-3));
			}
		}

	}

	/**
	 * Checks the connection again on the background thread, and init, readBle and release bracket
	 * the read; a null result, such as from a dropped connection, leads to the error dialog.
	 */
	private class BLEReaderTask extends AsyncTask<Void, Void, BandInfos> {

		@Override
		protected BandInfos doInBackground(Void... params) {
			if (utils.checkConn()) {
				utils.init();
				BandInfos infos = utils.readBle();
				utils.release();
				return infos;
			}
			return null;
		}

		@Override
		protected void onPostExecute(BandInfos result) {
			BaseActivity3 parent = (BaseActivity3) getActivity();
			// When the fragment is detached nothing is updated, and the progress bar is not
			// dismissed either.
			if (null == parent) {
				return;
			}
			parent.dismissProgressBar();

			// Ends a header refresh only while the card tab is current, the same rule that
			// BLEListener.finishLoading applies.
			if (selectedTab == cardRecordTab) {
				if (pullListView.getHeaderView().isRefreshing()) {
					pullListView.onRefreshComplete();
				}
			}
			if (result != null) {
				balance.setText(result.getBalanceString());
				edBalance.setText("补贴：" + result.getEDBalanceString() + result.getUnitString());
				bleAdapter.clear();
				bleAdapter.addEntries(result.getBLERecords());
				try {
					bleAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			} else {
				if (null != getActivity())
					DialogUtils.showError(getActivity(), new cn.brinevio.oa.app.band.util.Error(-3));
			}
		}

	}

}
