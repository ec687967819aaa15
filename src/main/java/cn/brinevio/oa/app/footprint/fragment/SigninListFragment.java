/*
 * Lists the sign-in records for one chosen date in a pull-to-refresh list with paging, a keyword
 * search box and a date picker. onStart triggers a refresh. Refresh, load more and a date change
 * all call loadSummary, which requests a page by keyword, date, offset and pageSize. showSummary
 * then passes the user counts to the host activity and replaces or extends the items. The search
 * button uses a separate request and replaces the items wholesale. The offset, keyword,
 * selectedDate and items fields are shared by all these paths and the adapter. Tapping a row opens
 * the detail activity for that user and duty date.
 */
package cn.brinevio.oa.app.footprint.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.LegworkInNewInfo;
import cn.brinevio.oa.app.beans.LegworkInNewSummaryInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.dialog2.DateDialog;
import cn.brinevio.oa.app.footprint.activity.FootprintSigninDetailActivity;
import cn.brinevio.oa.app.footprint.activity.FootprintSigninListActivity;
import cn.brinevio.oa.app.footprint.date.DateUtils2;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.api.OaRequests;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.utils.BitmapUtils;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.widget.listview.OnLoadMoreListener;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.utils.MD5Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 已签到列表
 *
 */
@SuppressLint("NewApi")
public class SigninListFragment extends Fragment implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {

    private Context context;
    /**
     * Set by a cast in onCreateView, so the host must be a FootprintSigninListActivity.
     */
    private FootprintSigninListActivity activity;

    // 数据列表
    private PullToRefreshListView listView;

    // 加载对话框
    private ProgressBar progressBar;

    // 搜索输入框
    private EditText searchInput;
    // 搜索文字清除按钮
    private LinearLayout clearSearchLayout;
    // 执行搜索按钮
    private Button cancelButton;
    // 日历按钮
    private Button dateButton;
    /**
     * Defaults to today. It is shown to the user with dayFormat and sent to the server and
     * activity with parseFormat.
     */
    private Date selectedDate;

    // 列表数据适配器
    private SigninListAdapter adapter;

    private final String TAG = "FootprintSigninListFragment";

    /**
     * Start index of the next page. It returns to 0 on refresh, search or date change, and
     * advances by pageSize only when a page holds rows.
     */
    private int offset = 0;
    private final int pageSize = 15;
    /**
     * Re-read from the search box at the start of each request path, except after a date change,
     * which sends an empty keyword.
     */
    private String keyword = "";

    /**
     * Backing list for the adapter. showSearchResult may replace this reference, and the adapter
     * reads the field on each call.
     */
    private List<LegworkInNewInfo> items = new ArrayList<LegworkInNewInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin_list, container, false);
        context = getContext();
        activity = (FootprintSigninListActivity) getActivity();
        initViews(view);
        // Runs after activity is assigned, because initDefaults passes the date to it.
        initDefaults();
        bindListeners();
        return view;
    }

    @Override
    public void onStart() {
        // 初始化完成后，完成一次自动刷新操作
        this.listView.setRefreshing();
        // onStart runs each time the fragment starts again, so returning from the detail screen
        // reloads from offset 0.
        this.onRefresh();
        super.onStart();
    }

    private void initViews(View view) {
        this.progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        this.listView = (PullToRefreshListView) view.findViewById(R.id.prlv_showdata);
        this.clearSearchLayout = (LinearLayout) view.findViewById(R.id.ll_search_clear_img);
        this.searchInput = (EditText) view.findViewById(R.id.et_search_input);
        this.cancelButton = (Button) view.findViewById(R.id.btn_cancle);
        this.dateButton = (Button) view.findViewById(R.id.btn_select_date);

        this.adapter = new SigninListAdapter();
        this.listView.setAdapter(adapter);
    }

    private void initDefaults() {
        this.progressBar.setVisibility(View.GONE);
        this.searchInput.setHint("搜索联系人");
        // 用日历选择的时间来查询！！
        this.selectedDate = new Date();
        this.dateButton.setText(DateUtils2.dayFormat.format(selectedDate));
        activity.setExtra(DateUtils2.parseFormat.format(selectedDate));
    }

    private void bindListeners() {
        this.listView.setOnRefreshListener(this);
        this.listView.setOnLoadMoreListner(this);
        this.clearSearchLayout.setOnClickListener(this);
        this.searchInput.addTextChangedListener(this);
        this.searchInput.setOnFocusChangeListener(this);
        this.cancelButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        this.listView.setOnItemClickListener(this);
    }

    // 搜索输入框获得焦点时显示搜索按钮
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The button shown here triggers searchByKeyword (see onClick).
        if (hasFocus) {
            this.cancelButton.setVisibility(View.VISIBLE);
        } else {
            this.cancelButton.setVisibility(View.GONE);
        }
    }

    // 加载下一页（offset已在上一页到达时前移）
    @Override
    public void onLoadMore() {
        // The box is read again here, so text edited since the last refresh applies to this next
        // page.
        keyword = this.searchInput.getText().toString();
        this.loadSummary();
    }

    @Override
    public void onRefresh() {
        keyword = this.searchInput.getText().toString();
        // 每次重新刷新的时候，offset重新为0！！
        offset = 0;
        this.loadSummary();
    }

    // 监听搜索输入框
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon is visible only while the box holds text.
        if (s.length() > 0) {
            this.clearSearchLayout.setVisibility(View.VISIBLE);
        } else {
            this.clearSearchLayout.setVisibility(View.GONE);
        }
    }

    // 监听搜索文字清除按钮、执行搜索按钮单击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 清除搜索关键字
        case R.id.ll_search_clear_img:
            this.clearSearch();
            break;
        // This button runs the separate keyword search rather than a refresh.
        case R.id.btn_cancle:
            this.searchByKeyword();
            break;
        // 显示日历控件,选择时间
        case R.id.btn_select_date:
            this.showDatePicker();
            break;
        default:
            break;
        }
    }

    private void showDatePicker() {
        // The dialog opens at the currently selected date.
        final DateDialog dateDialog = DateDialog.create(getActivity(), selectedDate);
        dateDialog.setCallback(new DateDialog.DatePickerCallback() {

            @Override
            public void positiveButtonClick(Date date) {
                // A null date only logs; the previous date and list stay as they were.
                if (date != null) {
                    selectedDate = date;
                    // 显示选中的时间
                    dateButton.setText(DateUtils2.dayFormat.format(selectedDate));
                    // 记录选择的时间，到Activity中保存，私有字段
                    activity.setExtra(DateUtils2.parseFormat.format(selectedDate));
                    // 重要：重置所有查询条件
                    keyword = "";
                    // Only the keyword field is reset; the text in the box stays, and the next
                    // refresh or load more reads it back in.
                    offset = 0;
                    // 点确定，重新查询
                    loadSummary();
                } else {
                    LogUtils.d(TAG, "从日期对话框返回数据出错");
                }
            }

            @Override
            public void negativeButtonClick() {
                // 不用处理
            }
        });

        dateDialog.show();
    }

    // 获取当前选择日期的签到概要数据
    private void loadSummary() {
        // The request uses keyword, selectedDate, offset and pageSize as they are at call time;
        // the response reaches showSummary on success.
        OaRequests.getNewLegworkIn(new ResponseCallback() {

            @Override
            public void onSuccess(Object result) {
                showSummary((LegworkInNewSummaryInfo) result);
            }

        }, keyword, DateUtils2.parseFormat.format(selectedDate), offset, pageSize);
    }

    // 显示签到概要
    private void showSummary(LegworkInNewSummaryInfo summaryInfo) {
        // 更新Activity中显示的人数
        int signinCount = summaryInfo.getNewInCountUser();
        int noSigninCount = summaryInfo.getNoInCountUser();
        // The host activity shows both counts for the current date and keyword.
        activity.updateCounts(signinCount, noSigninCount);

        // 更新List列表数据
        ListSlice<LegworkInNewInfo> inNewInfo = summaryInfo.getInNewInfo();

        // 重置列表数据，加载更多时接在后面
        if (offset == 0) {
            // This branch covers a refresh, a date change, and a first load; load more keeps the
            // rows and appends to them.
            items.clear();
        }

        // An empty page leaves offset unchanged. After two full pages offset is 30; if the third
        // page is empty it stays 30, so the next load more asks for 30 again.
        if (inNewInfo.getContent().size() > 0) {
            offset += pageSize;
            items.addAll(inNewInfo.getContent());
        }
        // Both indicators are closed, since this method serves both refresh and load more.
        adapter.notifyDataSetChanged();

        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    // 搜索签到记录信息
    private void searchByKeyword() {
        keyword = this.searchInput.getText().toString();
        // A search always starts from the first page.
        offset = 0;

        // Same date and paging parameters as loadSummary, but this request returns only a list
        // slice, so the activity counts are not updated.
        OaRequests.getAlreadyLegworkIn(new LoadingCallback(context, "查询中...") {

            @Override
            public void onSuccess(Object result) {
                showSearchResult((ListSlice<LegworkInNewInfo>) result);
            }

        }, keyword, DateUtils2.parseFormat.format(selectedDate), offset, pageSize);
    }

    // 显示搜索结果
    private void showSearchResult(ListSlice<LegworkInNewInfo> listInfo) {
        // If the result is empty the list stays cleared. Otherwise items becomes the response's
        // own list and offset becomes pageSize. A following load more then asks loadSummary for
        // rows from 15 on.
        items.clear();

        if (listInfo.getContent().size() > 0) {
            offset += pageSize;
            items = listInfo.getContent();
        }

        // Unlike showSummary, no refresh or load-more indicator is closed here.
        adapter.notifyDataSetChanged();
    }

    // 清除搜索关键字
    private void clearSearch() {
        // Setting empty text also fires afterTextChanged, which hides the clear icon.
        this.searchInput.setText("");
        // 清除查询条件后，重新加载签到总数据
        this.listView.setRefreshing();
        this.onRefresh();
    }

    // 加载头像，先显示默认图片
    private void loadAvatar(String url, final ImageView imageView, final int defaultResId) {
        // The default shows at once, so a recycled row never keeps the previous person's avatar
        // while the new one loads.
        imageView.setImageResource(defaultResId);
        if (!TextUtils.isEmpty(url)) {
            // The tag records which URL this view expects now. A recycled view gets a new tag, so
            // a late response for its old URL fails the check in setAvatar.
            final String tag = MD5Utils.md5(url);
            imageView.setTag(tag);
            HttpRequest2.loadBitmap(url, new Listener() {

                @Override
                public void onErrorResponse(InvocationError error) {
                    setAvatar(imageView, loadDefaultBitmap(defaultResId), tag);
                }

                @Override
                public void onResponse(Object response) {
                    setBitmap((Bitmap) response);
                }

                private void setBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        setAvatar(imageView, bitmap, tag);
                    } else {
                        setAvatar(imageView, loadDefaultBitmap(defaultResId), tag);
                    }
                }
            });
        } else {
            // With no URL the tag is cleared, so a load still pending for the view's earlier URL
            // cannot match.
            imageView.setTag(null);
        }
    }

    // 只有当ImageView仍对应该地址时才设置图片
    private void setAvatar(ImageView imageView, Bitmap bitmap, String tag) {
        // The bitmap can be null when loadDefaultBitmap ran after the fragment was detached.
        if (bitmap != null && tag.equals(imageView.getTag())) {
            imageView.setImageBitmap(BitmapUtils.toDisplayBitmap(context, bitmap));
        }
    }

    private Bitmap loadDefaultBitmap(int defaultResId) {
        // getResources is only called while the fragment is added; otherwise null is returned and
        // setAvatar skips the update.
        Resources res = isAdded() ? this.getResources() : null;
        return res == null ? null : BitmapFactory.decodeResource(res, defaultResId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read through the parent, so the list view's own adapter resolves the
        // position.
        LegworkInNewInfo item = (LegworkInNewInfo) parent.getItemAtPosition(position);
        // The numeric user id is sent as a string extra together with the duty date string.
        String id1 = String.valueOf(item.getUserId());
        String dutyDate = item.getDutyDate();

        Intent mainIntent = new Intent();
        mainIntent.setClass(this.context, FootprintSigninDetailActivity.class);
        // 放入Intent中，当前人id和日期！！
        mainIntent.putExtra("intent_extra_userid", id1);
        mainIntent.putExtra("intent_extra_dutydate", dutyDate);

        context.startActivity(mainIntent);
    }

    // 列表数据适配器
    class SigninListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The items field is read on each call, so the list that showSearchResult swaps in is
            // picked up.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused; only a missing convertView is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_signin_item, parent, false);
            }

            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
            TextView tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);

            LegworkInNewInfo item = (LegworkInNewInfo) getItem(position);

            // Starts the avatar load for this row, so a reused row is retagged before any older
            // response can land.
            loadAvatar(item.getAvatar(), icon, R.drawable.contactlist_contact_icon_default);

            tvName.setText(item.getUserName());
            // 签到数据
            tvCount.setText(String.valueOf(item.getInCount()));
            // The sign-in time is formatted with DateUtils2.formatMonth.
            tvTime.setText(DateUtils2.formatMonth(item.getInTime()));
            tvAddress.setText(item.getPositionDescription());

            return convertView;
        }

    }

}
