/*
 * Shows a grid of people who have not signed in on a chosen day, filtered by the search box text.
 * onCreateView binds the views and listeners, and onStart reads the day from the host activity's
 * extra and loads the list. Choosing a new day in the date dialog writes it back to that extra and
 * reloads. Each load replaces the items list, which the inner adapter reads directly. Avatars load
 * asynchronously, and an MD5 tag on each ImageView drops responses for views that have since been
 * reused.
 */
package cn.brinevio.oa.app.footprint.fragment;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.LegworkInNewInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.dialog2.DateDialog;
import cn.brinevio.oa.app.footprint.activity.FootprintSigninListActivity;
import cn.brinevio.oa.app.footprint.date.DateUtils2;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.api.OaRequests;
import cn.brinevio.oa.app.utils.BitmapUtils;
import cn.brinevio.oa.app.utils.LogUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.utils.MD5Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 未签到列表
 */
public class NoSigninFragment extends Fragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set by casting the host activity in onCreateView, so the fragment must be hosted by
     * FootprintSigninListActivity or a ClassCastException follows; it also holds the selected day
     * as its extra string.
     */
    private FootprintSigninListActivity activity;

    private ProgressBar progressBar;
    private EditText searchEdit;
    private Button cancelButton;
    private LinearLayout clearSearchLayout;
    private Button dateButton;
    private GridView gridView;
    private NotSigninAdapter adapter;

    private final String tag = "FootprintNotSigninListFragment";
    /**
     * Must be non-null before loadList formats it; initDate sets it on every onStart, and the date
     * dialog replaces it.
     */
    private Date date;
    private int offset = 0;
    private final int pageSize = 15;
    private String keyword = "";// 搜索关键字
    /**
     * Read by NotSigninAdapter on every getCount and getItem call; updateList swaps the list
     * object itself, not just its contents.
     */
    private List<LegworkInNewInfo> items = new ArrayList<LegworkInNewInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_sign_in_list, container, false);

        activity = (FootprintSigninListActivity) this.getActivity();

        // bindViews must run first because setupViews and bindListeners use the fields it assigns.
        bindViews(view);

        setupViews();

        bindListeners();

        return view;
    }

    @Override
    public void onStart() {

        // Runs before loadList because the request formats date, and it runs on every start so the
        // day always follows the activity's extra.
        initDate();

        loadList();

        super.onStart();
    }

    private void bindViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        gridView = (GridView) view.findViewById(R.id.gridview_not_signin);
        clearSearchLayout = (LinearLayout) view.findViewById(R.id.ll_search_clear_img);
        searchEdit = (EditText) view.findViewById(R.id.et_search_input);
        cancelButton = (Button) view.findViewById(R.id.btn_cancle);
        dateButton = (Button) view.findViewById(R.id.btn_select_date);

        adapter = new NotSigninAdapter();
        gridView.setAdapter(adapter);
    }

    private void setupViews() {
        progressBar.setVisibility(View.GONE);
        searchEdit.setHint("搜索联系人");
    }

    private void bindListeners() {
        clearSearchLayout.setOnClickListener(this);

        searchEdit.addTextChangedListener(this);
        searchEdit.setOnFocusChangeListener(this);

        cancelButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            cancelButton.setVisibility(View.VISIBLE);// 当选中搜索框时，显示取消按钮
        } else {
            cancelButton.setVisibility(View.GONE);// 当没有选中搜索框时，隐藏取消按钮
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing only toggles the clear control; the list is reloaded by the cancel button, the
        // clear control or a new date, not on each keystroke.
        if (s.length() > 0) {
            clearSearchLayout.setVisibility(View.VISIBLE);
        } else {
            clearSearchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_clear_img:
                clearSearch();
                break;
            // The cancel button is visible only while the search box has focus and acts as the
            // submit action, reloading with the current text.
            case R.id.btn_cancle:
                loadList();
                break;
            case R.id.btn_select_date:
                showDatePicker();
                break;
        }

    }

    /** 初始化时间 */
    private void initDate() {
        // The extra is read with parseDate and shown with dayFormat, while requests and the extra
        // use parseFormat.
        date = DateUtils2.parseDate(activity.getExtra());
        dateButton.setText(DateUtils2.dayFormat.format(date));
    }

    /** 日期选择框 */
    private void showDatePicker() {

        DateDialog dateDialog = DateDialog.create(getActivity(), date);
        dateDialog.setCallback(new DateDialog.DatePickerCallback() {
            @Override
            public void positiveButtonClick(Date mDate) {
                // A null date from the dialog is only logged; the list and the extra keep the old
                // day.
                if (mDate != null) {
                    date = mDate;
                    dateButton.setText(DateUtils2.dayFormat.format(date));
                    // Writing the day back keeps the activity's extra in step, so the next onStart
                    // restores this day rather than the original one.
                    activity.setExtra(DateUtils2.parseFormat.format(date));
                    keyword = "";
                    offset = 0;
                    loadList();
                } else {
                    LogUtils.d(tag, "从日期对话框返回数据出错");
                }
            }

            @Override
            public void negativeButtonClick() {

            }

        });
        dateDialog.show();
    }

    // 清除搜索栏输入内容
    private void clearSearch() {
        // Emptying the text fires afterTextChanged, which hides the clear control; the reload then
        // runs with an empty keyword.
        searchEdit.setText("");
        loadList();
    }

    /**
     * Takes the keyword from the search box, resets offset and requests the list for that keyword
     * and the date in parseFormat. LoadingCallback is given the activity and a "查询中..." message,
     * and a successful response reaches updateList through handleSlice.
     */
    private void loadList() {
        keyword = searchEdit.getText().toString();
        offset = 0;

        OaRequests.getNoLegworkIn(new LoadingCallback<ListSlice<LegworkInNewInfo>>(activity, "查询中...") {

            @Override
            public void onSuccess(ListSlice<LegworkInNewInfo> listSlice) {
                handleSlice(listSlice);
            }

            public void handleSlice(ListSlice<LegworkInNewInfo> listSlice) {
                updateList(listSlice);
            }

        }, keyword, DateUtils2.parseFormat.format(date));
    }

    /** 刷新列表 */
    private void updateList(ListSlice<LegworkInNewInfo> listSlice) {
        // The old list is emptied first, so an empty response leaves the grid blank. A non-empty
        // one advances offset by pageSize (0 becomes 15) and becomes the new items list.
        items.clear();
        if (listSlice.getContent().size() > 0) {
            offset += pageSize;
            items = listSlice.getContent();
        }
        adapter.notifyDataSetChanged();
    }

    /** 加载图片 */
    private void loadAvatar(String avatar, final ImageView el, final int defaultResId) {
        // Shows the default image first so a reused view never keeps the previous person's avatar
        // while the new one loads.
        el.setImageResource(defaultResId);
        if (TextUtils.isEmpty(avatar)) {
            el.setTag(null);
            return;
        }

        // The tag is the MD5 of the avatar URL. applyBitmap compares it with the view's current
        // tag, so a late response for a view that has been rebound to another person is ignored.
        final String tag = MD5Utils.md5(avatar);
        el.setTag(tag);

        HttpRequest2.loadBitmap(avatar, new Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap bitmap) {
                onBitmap(bitmap);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // On a load error, the default image is applied, still subject to the tag check.
                applyBitmap(el, loadDefaultBitmap(defaultResId), tag);
            }

            public void onBitmap(final Bitmap bitmap) {
                if (null != bitmap) {
                    applyBitmap(el, bitmap, tag);
                } else {
                    applyBitmap(el, loadDefaultBitmap(defaultResId), tag);
                }
            }
        });
    }

    private void applyBitmap(ImageView el, Bitmap bitmap, String tag) {
        // Skips a null bitmap, for example when loadDefaultBitmap returned null after detaching,
        // and skips any bitmap whose tag no longer matches the view.
        if (bitmap == null || !tag.equals(el.getTag()))
            return;

        el.setImageBitmap(BitmapUtils.roundCorners(activity, bitmap));
    }

    private Bitmap loadDefaultBitmap(int defaultResId) {
        // getResources throws when the fragment is not attached, so a detached fragment yields
        // null instead of decoding.
        Resources resources = isAdded() ? getResources() : null;
        return resources == null ? null : BitmapFactory.decodeResource(resources, defaultResId);
    }

    /**
     * Reads the enclosing fragment's items field, so a list swapped in by updateList is picked up
     * at the next notifyDataSetChanged.
     */
    class NotSigninAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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

            // Reuses the recycled row and inflates only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_signout_item, parent, false);
            }

            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            TextView name = (TextView) convertView.findViewById(R.id.name);

            LegworkInNewInfo item = (LegworkInNewInfo) getItem(position);

            // Starts a fresh avatar load for every bind, and the tag check discards any results
            // that arrive after the row is rebound.
            loadAvatar(item.getAvatar(), icon, R.drawable.contactlist_contact_icon_default);
            name.setText(item.getUserName());

            return convertView;
        }

    }

}
