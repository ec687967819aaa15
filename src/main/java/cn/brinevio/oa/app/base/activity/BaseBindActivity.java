package cn.brinevio.oa.app.base.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 两个列表之间的绑定界面：上面是未选（可搜索），下面是已选；勾选后用"添加""移除"在两边移动。
 * 子类给出两个列表的数据、Adapter和勾选结果，mRequestList是要提交的已选列表
 *
 * @param <T> 列表条目
 * @param <P> 界面所属的上级对象（getParentInfo），没有时为Object
 */
public abstract class BaseBindActivity<T, P> extends BaseActivity3 implements View.OnClickListener {

    protected List<T> mUnSelectedList = new ArrayList<T>();
    protected List<T> mSelectedList = new ArrayList<T>();
    protected List<T> mRequestList = new ArrayList<T>();

    protected YjtBaseAdapter<T> mUnSelectedAdapter;
    protected YjtBaseAdapter<T> mSelectedAdapter;

    protected P mInfo;

    private EditText searchInput;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_bind);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
        mInfo = (P) getParentInfo();

        ListView unSelectedView = (ListView) findViewById(R.id.bind_unselected_list);
        ListView selectedView = (ListView) findViewById(R.id.bind_selected_list);
        mUnSelectedAdapter = getUnSelectedAdapter();
        mSelectedAdapter = getSelectedAdapter();
        unSelectedView.setAdapter(mUnSelectedAdapter);
        selectedView.setAdapter(mSelectedAdapter);
        mUnSelectedAdapter.setListViewAndListener(unSelectedView);
        mSelectedAdapter.setListViewAndListener(selectedView);
        mUnSelectedAdapter.setDataListsAndRefresh(mUnSelectedList);
        mSelectedAdapter.setDataListsAndRefresh(mSelectedList);

        searchInput = (EditText) findViewById(R.id.bind_search);
        searchInput.setHint(getSearchHint());
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showUnSelected();
            }
        });
        findViewById(R.id.bind_add).setOnClickListener(this);
        findViewById(R.id.bind_remove).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.all_unselect)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAllForUnSelect(isChecked);
            }
        });
        ((CheckBox) findViewById(R.id.all_select)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAllForSelect(isChecked);
            }
        });
        setViewShow();
        setUnSelectedList();
    }

    @Override
    public void onLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_add) {
            if (!bindCondition()) {
                return;
            }
            List<T> checked = getUnSelectedChecked();
            mUnSelectedList.removeAll(checked);
            mSelectedList.addAll(checked);
        } else if (v.getId() == R.id.bind_remove) {
            List<T> checked = getSelectedChecked();
            mSelectedList.removeAll(checked);
            mUnSelectedList.addAll(checked);
        }
        showUnSelected();
        mSelectedAdapter.setDataListsAndRefresh(mSelectedList);
        setReqeustLists();
    }

    /**
     * 未选列表：有搜索词时只显示匹配的条目
     */
    private void showUnSelected() {
        String key = searchInput.getText().toString().trim();
        mUnSelectedAdapter.setDataListsAndRefresh(TextUtils.isEmpty(key) ? mUnSelectedList
                : findMatchWithString(mUnSelectedList, key));
    }

    /**
     * 要提交的列表取已选列表的当前内容
     */
    protected void setReqeustLists() {
        mRequestList = new ArrayList<T>(mSelectedList);
    }

    /**
     * 能否再添加（如只能选一个），默认可以
     */
    public boolean bindCondition() {
        return true;
    }

    /**
     * 调整界面上显示的控件，默认不变
     */
    protected void setViewShow() {
    }

    protected abstract Object getParentInfo();

    protected abstract String getSearchHint();

    /**
     * 载入未选（和已选）列表，载入后刷新两个Adapter
     */
    public abstract void setUnSelectedList();

    protected abstract List<T> findMatchWithString(List<T> list, String keyString);

    protected abstract YjtBaseAdapter<T> getUnSelectedAdapter();

    protected abstract YjtBaseAdapter<T> getSelectedAdapter();

    public abstract void setAllForUnSelect(boolean isChecked);

    public abstract void setAllForSelect(boolean isChecked);

    /**
     * 未选列表中被勾选的条目（取出后清除勾选）
     */
    public abstract List<T> getUnSelectedChecked();

    public abstract List<T> getSelectedChecked();
}
