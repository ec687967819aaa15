package cn.brinevio.oa.app.message.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.MessageInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;
import cn.brinevio.oa.app.message.api.MessageApi;
import cn.brinevio.oa.app.salary.activity.SalaryExceptionActivity;
import cn.brinevio.oa.app.widget.listview.OnLoadMoreListener;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的一页：某一类别（all、task、notice、approval）的消息，下拉刷新，滑到底部加载下一页
 */
public class MessageListFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    private static final String ARG_TYPE = "message_type";
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_MESSAGE = 3;

    private String type;
    private PullToRefreshListView listView;
    private TextView emptyView;
    private MessageAdapter adapter;
    private final List<MessageInfo> messages = new ArrayList<MessageInfo>();
    private boolean refreshPending;

    public MessageListFragment() {
    }

    public MessageListFragment(String type) {
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        setArguments(args);
    }

    public String getType() {
        return getArguments() == null ? "all" : getArguments().getString(ARG_TYPE, "all");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_list_fragment, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.message_list);
        emptyView = (TextView) view.findViewById(R.id.message_empty);
        adapter = new MessageAdapter(getActivity(), messages);
        listView.setAdapter(adapter);
        adapter.setListViewAndListener(listView);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListner(this);
        if (refreshPending || messages.isEmpty()) {
            refresh();
        }
        return view;
    }

    /**
     * 重新加载第一页；页面还没有创建视图时，等创建后再加载
     */
    public void refresh() {
        if (listView == null) {
            refreshPending = true;
            return;
        }
        refreshPending = false;
        listView.showRefreshing();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        MessageApi.fetchMessages(new PageCallback(true), getType(), 0, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        MessageApi.fetchMessages(new PageCallback(false), getType(), messages.size(), PAGE_SIZE);
    }

    private class PageCallback extends ResponseCallback<ListSlice<MessageInfo>> {
        private final boolean firstPage;

        PageCallback(boolean firstPage) {
            this.firstPage = firstPage;
        }

        private void finish() {
            if (listView != null) {
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
            }
        }

        @Override
        public void onSuccess(ListSlice<MessageInfo> page) {
            finish();
            List<MessageInfo> content = page == null || page.getContent() == null
                    ? new ArrayList<MessageInfo>() : page.getContent();
            if (firstPage) {
                messages.clear();
            }
            messages.addAll(content);
            if (adapter != null) {
                adapter.setDataListsAndRefresh(messages);
                listView.setLoadMoreEnabled(content.size() >= PAGE_SIZE);
                emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onErrorResponse(Response<ListSlice<MessageInfo>> response) {
            finish();
            super.onErrorResponse(response);
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            finish();
            super.onErrorResponse(error);
        }
    }

    class MessageAdapter extends YjtBaseAdapter<MessageInfo> {
        MessageAdapter(Context context, List<MessageInfo> datas) {
            super(context, datas);
        }

        /**
         * 工资消息打开它的工资条
         */
        @Override
        public void onInnerItemClick(View view, int position) {
            if (position < 0 || position >= getCount()) {
                return;
            }
            MessageInfo message = getItem(position);
            if ("salary".equals(message.getType())) {
                SalaryExceptionActivity.startForResult(MessageListFragment.this, message, REQUEST_MESSAGE);
            }
        }

        @Override
        public YjtBaseHolder<MessageInfo> getHolder() {
            return new MessageHolder(mContext);
        }
    }

    static class MessageHolder extends YjtBaseHolder<MessageInfo> {
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;

        MessageHolder(Context context) {
            super(context);
        }

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.message_list_item, null);
            titleView = (TextView) view.findViewById(R.id.message_title);
            contentView = (TextView) view.findViewById(R.id.message_content);
            timeView = (TextView) view.findViewById(R.id.message_time);
            return view;
        }

        @Override
        public void refreshView(int position, MessageInfo data) {
            titleView.setText(data.getTitle());
            contentView.setText(data.getContent());
            timeView.setText(DateFormatUtils2.formatTime(data.getCreateTime()));
        }
    }
}
