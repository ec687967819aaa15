/*
 * Shows a searchable pull-to-refresh list of recommended items. onCreateView inflates the layout,
 * binds the views, builds the list adapter and then hooks up the search box listeners. The list
 * reloads on start and whenever the page becomes visible to the user. Typing toggles the clear
 * button and focus toggles the search button. Clearing or searching passes the box's text to the
 * adapter as the keyword while the list shows its refresh indicator.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.dashboardV2.adapter.RecommendListAdapter;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

/**
 * 第三方应用—推荐-界面
 */
public class RecommendFragment extends Fragment implements TextWatcher,View.OnClickListener, View.OnFocusChangeListener {

    @Bind(R.id.iv_search_icon)
    ImageView ivSearchIcon;
    @Bind(R.id.et_search_input)
    EditText etSearchInput;
    @Bind(R.id.ll_search_clear_img)
    LinearLayout llSearchClearImg;
    @Bind(R.id.ll_search_box)
    LinearLayout llSearchBox;
    @Bind(R.id.btn_cancle)
    Button btnCancle;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.prlv_show_list)
    PullToRefreshListView prlvShowList;
    /**
     * Stays null when initAdapter found no activity. onStart and setUserVisibleHint skip the
     * refresh in that case.
     */
    private RecommendListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Binding must come before initAdapter and bindListeners, because both read the bound
        // fields.
        ButterKnife.bind(this, view);
        initAdapter();
        bindListeners();

        return view;
    }

    private void bindListeners() {
        llSearchClearImg.setOnClickListener(this);
        etSearchInput.addTextChangedListener(this);
        etSearchInput.setOnFocusChangeListener(this);
        btnCancle.setOnClickListener(this);
    }

    private void initAdapter() {
        if (getActivity() != null) {
            adapter = new RecommendListAdapter(getActivity());
            adapter.setListViewAndListener(prlvShowList);
            prlvShowList.setAdapter(adapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the fragment reloads the list. The indicator is
        // shown before the adapter's onRefresh is called.
        if (adapter != null) {
            prlvShowList.showRefreshing();
            adapter.onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView, so the adapter and list checks hold
        // off the refresh until initAdapter has run and while the view is not there.
        if(isVisibleToUser && adapter != null && prlvShowList != null) {
            prlvShowList.showRefreshing();
            adapter.onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields stay null until the next onCreateView binds them again.
        ButterKnife.unbind(this);
    }

    /**
     * 清除搜索框
     */
    private void clearSearch() {
        // Emptying the box first means the keyword passed below is the box's now-empty text.
        // setText also fires afterTextChanged, which hides the clear button.
        etSearchInput.setText("");
        prlvShowList.showRefreshing();
        adapter.setSearchKeyword(etSearchInput.getText().toString());
        // When the list takes focus, onFocusChange hides btnCancle again.
        prlvShowList.requestFocus();//触发输入框失去焦点
    }

    /**
     * 搜索
     */
    private void search() {
        prlvShowList.showRefreshing();
        adapter.setSearchKeyword(etSearchInput.getText().toString());
        prlvShowList.requestFocus();//触发输入框失去焦点
    }

    @Override
    public void onClick(View v) {
        // Only the clear view and btnCancle register this listener, so any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.ll_search_clear_img://清空搜索框
                clearSearch();
                break;
            case R.id.btn_cancle://搜索
                search();
                break;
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
        // The clear button shows only while the box holds text. An empty box, including one
        // emptied by clearSearch, hides it.
        if (s.length() > 0) {
            llSearchClearImg.setVisibility(View.VISIBLE);
        } else {
            llSearchClearImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // btnCancle, which runs search, is visible only while the search box has focus.
        if (hasFocus) {//获取焦点
            btnCancle.setVisibility(View.VISIBLE);
        } else {
            btnCancle.setVisibility(View.GONE);
        }
    }
}
