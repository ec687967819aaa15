/*
 * Shows a paged list of the users who have read, or not read, one notice, with pull-to-refresh and
 * load-more. The launching intent carries the read flag and the notice id, and onCreate reads
 * them, wires the adapter and starts a first refresh. onRefresh fetches from offset zero and
 * replaces the rows, while onLoadMore fetches from loadedCount and appends, so loadedCount has to
 * keep matching the number of rows shown. Each row shows a name, a phone number and an avatar that
 * is loaded asynchronously.
 */
package cn.brinevio.oa.app.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.NoticeUserInfo;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.image.ImageLoader;
import cn.brinevio.oa.app.notifications.api.NoticeApi;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.listview.OnLoadMoreListener;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ReadOrUnReadActivity extends BaseActivity3 implements OnLoadMoreListener, OnRefreshListener {

    private PullToRefreshListView listView;
    private NoticeUserAdapter adapter;
    private List<NoticeUserInfo> noticeUsers;
    private int readType = 0;
    //0已读人员列表，1未读人员列表
    private int loadedCount;
    private long noticeId;
    /**
     * Number of rows asked for in every request, both refresh and load-more.
     */
    private final int pageSize = 15;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_admin);
        // initData has to run first because setupViews hands the adapter to the list view and
        // reads readType for the title.
        initData();

        initViews();
        setupViews();
        bindListeners();
    }

    private void initData() {
        readType = this.getIntent().getIntExtra("read_or_unread", 0);
        noticeId = this.getIntent().getLongExtra("notice_id", 0);
        // Any flag other than 0 or 1 ends the activity; finish does not leave onCreate, so the
        // remaining setup still runs.
        if (readType != 0 && readType != 1) {
            LogUtils.d("ReadOrUnReadActivity", "传入的标志出错");
            finish();
        }

        loadedCount = 0;
        noticeUsers = new ArrayList<NoticeUserInfo>();
        adapter = new NoticeUserAdapter(this, noticeUsers);

    }



    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.prlv_showdata);

    }

    private void setupViews() {
        listView.setAdapter(adapter);
        // The indicator is shown before the first fetch and hidden by onRefreshComplete in the
        // refresh callback.
        listView.showRefreshing();
        if (readType == 0) {
            setTitle("已读人员");
        } else if (readType == 1) {
            setTitle("未读人员");
        }
        // Called directly because the refresh listener is only bound afterwards, so the first page
        // does not wait for a pull gesture.
        onRefresh();

        getLeftbutton().setImageResource(R.drawable.navigation_back);

    }


    private void bindListeners() {
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListner(this);
    }


    /**
     * @param readType 0 表示已读，1 表示未读
     * @param noticeId 公告 id
     */
    public static void start(Context context, int readType, long noticeId) {
        Intent intent = new Intent(context, ReadOrUnReadActivity.class);
        // Starting an activity from a context that is not an activity, such as a service or the
        // application, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("read_or_unread", readType);
        intent.putExtra("notice_id", noticeId);
        context.startActivity(intent);
    }


    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    @Override
    public void onLoadMore() {
        // Requests pageSize rows starting at loadedCount; readType 0 is sent as true in the last
        // argument and 1 as false.
        NoticeApi.fetchNotices(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                appendPage((ListSlice<NoticeUserInfo>) response);
            }

            private void appendPage(ListSlice<NoticeUserInfo> response) {
                // Load-more is marked complete before the result is checked, so the footer stops
                // even when the page is empty.
                listView.onLoadMoreComplete();
                List<NoticeUserInfo> appendContents = response.getContent();
                // A null or empty page means no more rows. loadedCount stays the same, so the next
                // load-more asks for the same offset again.
                if (appendContents == null || appendContents.size() == 0) {
                    ToastUtils.showToast("没有更多数据了");
                    return;
                } else {
                    LogUtils.i("ReadOrUnReadActivity", "公告未读人员加载更多：" + appendContents);
                    loadedCount = loadedCount + appendContents.size();
                    noticeUsers.addAll(appendContents);
                    adapter.notifyDataSetChanged();
                }
            }
        }, noticeId, loadedCount, pageSize, readType == 0 ? true : false);
    }

    @Override
    public void onRefresh() {
        // Reset before the request so the fetch starts at offset 0.
        loadedCount = 0;
        NoticeApi.fetchNotices(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                appendPage((ListSlice<NoticeUserInfo>) response);
            }

            private void appendPage(ListSlice<NoticeUserInfo> response) {
                listView.onRefreshComplete();
                List<NoticeUserInfo> appendContents = response.getContent();
                if (appendContents == null || appendContents.size() == 0) {
                    ToastUtils.showToast("暂无数据");
                    // An empty result clears the rows that are shown rather than keeping stale
                    // users.
                    noticeUsers.clear();
                    adapter.setDataListsAndRefresh(noticeUsers);
                    return;
                } else {
                    LogUtils.i("ReadOrUnReadActivity", "公告未读人员加载更多：" + appendContents);
                    // Set, not added, so a full first page gives 15 and the next load-more starts
                    // at offset 15.
                    loadedCount = appendContents.size();
                    // noticeUsers now points to the returned list, and later load-more pages are
                    // added to it; the adapter is given that same list.
                    noticeUsers = appendContents;
                    adapter.setDataListsAndRefresh(noticeUsers);
                }
            }
        }, noticeId, loadedCount, pageSize, readType == 0 ? true : false);
    }

    class NoticeUserAdapter extends YjtBaseAdapter<NoticeUserInfo> {

        public NoticeUserAdapter(Context context, List<NoticeUserInfo> list) {
            super(context, list);
        }

        @Override
        public YjtBaseHolder<NoticeUserInfo> getHolder() {
            // Creates a new holder on each call; its views are inflated in initView.
            return new NoticeUserHolder(mContext);
        }

        class NoticeUserHolder extends YjtBaseHolder<NoticeUserInfo> {
            private TextView nameView;
            private TextView phoneView;
            private ImageView avatarView;

            public NoticeUserHolder(Context context) {
                super(context);
            }


            @Override
            public View initView() {
                View convertView = View.inflate(mContext, R.layout.item_contact_standard, null);
                nameView = (TextView) convertView.findViewById(R.id.tv_name);
                phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
                avatarView = (ImageView) convertView.findViewById(R.id.iv_icon);
                return convertView;
            }

            @Override
            public void refreshView(int position, NoticeUserInfo data) {
                bindItem(position, data);
            }

            public void bindItem(int position, NoticeUserInfo data) {
                // The tag records which user the row is currently bound to, so an avatar that
                // arrives late can be checked against rows that have been reused for another user.
                avatarView.setTag(data.getUserId());
                nameView.setText(data.getUserName());
                phoneView.setText(data.getPhone());
                loadAvatar(data);
            }

            // 加载联系人头像
            private void loadAvatar(final NoticeUserInfo data) {
                // Without an avatar URL the default contact icon is set at once, replacing any
                // image left from an earlier binding.
                if (data.getAvatar() == null) {
                    avatarView.setImageResource(R.drawable.contactlist_contact_icon_default);
                } else {
                    MainApplication.getImageLoader().loadImage(
                            data.getAvatar(), new ImageLoader.ImageLoadListener() {
                                @Override
                                public void onSuccess(ImageLoader.ImageResult result) {
                                    // The bitmap is set only if the view still carries this user's
                                    // id. A row that has been rebound to someone else keeps its
                                    // new content.
                                    if ((Long) avatarView
                                            .getTag() == data.getUserId()) {
                                        avatarView.setImageBitmap(result.getBitmap());
                                    }
                                }

                                @Override
                                public void onError(ImageLoader.ImageResult result) {
                                    // Failures are only logged, and the view keeps the image it
                                    // already has.
                                    LogUtils.d("ReadOrUnReadActivity", "加载头像出错");
                                }
                            });
                }
            }

        }

    }

}
