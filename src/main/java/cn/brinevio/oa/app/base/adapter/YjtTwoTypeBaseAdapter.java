/*
 * Feeds a ListView from two lists, first-type data and second-type data, reporting their combined
 * size as the row count and leaving subclasses to map each position to an item, an id and a view
 * type (TYPE_ONE or TYPE_TWO). getView reuses a recycled row by reading its holder from the view
 * tag, or gets a new holder from getHolder by view type. refreshView then casts the item to the
 * matching type, fills the holder and calls the matching inner-listener hook. Clicks are routed
 * only after setListViewAndListener registers this adapter. onItemClick then subtracts the list's
 * header count before calling the per-type click hook. setDataListNotNull runs after the lists are
 * assigned in the two-list constructor and in setDataListsAndRefresh, so neither list is null
 * there.
 */
package cn.brinevio.oa.app.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.brinevio.oa.app.base.holder.YjtBaseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的Adapter父类，具有一些通用的变量和方法，拥有两个数据集合，在itemClick点击事件里都会减去ListView头部控件的数量
 * 
 * 带两种类型的Adapter，两种数据类别
 * 
 * @param <T1> 表示第一种类型的数据
 * @param <T2> 表示第二种类型的数据
 */
public abstract class YjtTwoTypeBaseAdapter<T1, T2> extends BaseAdapter implements AdapterView.OnItemClickListener {
    // tag
    private final String TAG = "YjtTwoTypeBaseAdapter";

    // 第一种类型的item
    public static final int TYPE_ONE = 0;
    // 第二种类型的item
    public static final int TYPE_TWO = 1;

    // 上下文
    public Context mContext;
    // 列表控件
    public ListView mListView;
    // 第一种类型的数据
    public List<T1> mTypeOneDatas;
    // 第二种类型的数据
    public List<T2> mTypeTwoDatas;

    /**
     * 构造方法1
     * 
     * @param context 上下文
     */
    public YjtTwoTypeBaseAdapter(Context context) {
        mContext = context;
        // Starting with empty lists makes getCount return 0 instead of failing on a null list.
        mTypeOneDatas = new ArrayList<T1>();
        mTypeTwoDatas = new ArrayList<T2>();
    }

    /**
     * 构造方法2
     * 
     * @param context 上下文
     * @param typeOneDatas 头部数据集合
     * @param typeTwoDatas 尾数据集合
     */
    public YjtTwoTypeBaseAdapter(Context context, List<T1> typeOneDatas, List<T2> typeTwoDatas) {
        mContext = context;
        mTypeOneDatas = typeOneDatas;
        mTypeTwoDatas = typeTwoDatas;
        // Replaces any null list passed in with an empty one, so getCount and subclasses can call
        // size() without null checks.
        setDataListNotNull();
    }

    /**
     * 判空并赋值
     */
    public void setDataListNotNull() {
        // Each list is checked on its own: passing null for one list and data for the other keeps
        // the data and only empties the null side.
        if (mTypeOneDatas == null) {
            mTypeOneDatas = new ArrayList<T1>();
        }

        if (mTypeTwoDatas == null) {
            mTypeTwoDatas = new ArrayList<T2>();
        }
    }

    /**
     * 为列表控件设置监听器，会将item事件收走，在onInnerItemClick里分别处理
     * 
     * @param listView 列表控件对象
     */
    public final void setListViewAndListener(ListView listView) {
        mListView = listView;
        if (mListView != null) {
            // This adapter becomes the list's item listener; a listener set directly on the list
            // afterwards would replace it and skip the header adjustment in onItemClick.
            mListView.setOnItemClickListener(this);
            // Runs only when the list is non-null, so an overriding setOtherListener can rely on
            // mListView being set.
            setOtherListener();
        }
    }

    // 为列表控件设置其他监听器，可重写此方法
    public void setOtherListener() {
    }

    /**
     * 刷新数据，固定是两个数组集合一块更新
     * 
     * @param typeOneDatas 第一种类型的数据
     * @param typeTwoDatas 第二中类型的数据
     */
    public void setDataListsAndRefresh(List<T1> typeOneDatas, List<T2> typeTwoDatas) {
        // The lists are stored by reference, so later changes the caller makes to them show up on
        // the next redraw.
        mTypeOneDatas = typeOneDatas;
        mTypeTwoDatas = typeTwoDatas;
        // The null check has to come before notifyDataSetChanged, because the list then calls
        // getCount, which calls size() on both lists.
        setDataListNotNull();
        // 通知更新列表
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 titles and 10 entries give 13 rows, so the subclass position mapping must
        // cover positions 0 to 12.
        return mTypeOneDatas.size() + mTypeTwoDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemByPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return getItemIdByPosition(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewTypeByPosition(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns, TYPE_ONE and TYPE_TWO
        // (0 and 1); ListView expects view types from 0 up to this count minus one.
        return 2;
    }

    /**
     * 根据位置返回对应的数据
     * 
     * @param position 条目位置
     * @return 条目数据
     */
    protected abstract Object getItemByPosition(int position);

    /**
     * 根据位置返回ItemId
     * 
     * @param position 条目位置
     * @return ItemId
     */
    public abstract int getItemIdByPosition(int position);

    /**
     * 根据位置返回ItemViewType
     * 
     * @param position 条目位置
     * @return ItemViewType
     */
    protected abstract int getItemViewTypeByPosition(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YjtBaseHolder holder = null;
        // A recycled convertView already carries its holder in its tag, set by the YjtBaseHolder
        // constructor.
        if (convertView == null) {
            // 获取holder
            holder = getHolder(position);
            convertView = holder.getContvertView();
        } else {
            holder = (YjtBaseHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so a recycled row is refilled with the current
        // position's data.
        refreshView(holder, position);
        return convertView;
    }

    /**
     * 根据位置刷新数据
     * 
     * @param holder Holder对象
     * @param position 位置
     */
    @SuppressWarnings("unchecked")
    private void refreshView(YjtBaseHolder holder, int position) {
        // The unchecked casts below only hold if getItemByPosition returns a T1 for TYPE_ONE
        // positions and a T2 for TYPE_TWO positions.
        switch (getItemViewType(position)) {
        case TYPE_ONE:
            T1 typeOne = (T1) getItem(position);
            // A null item leaves the holder showing whatever the recycled view last displayed,
            // while the listener hook still runs with null data.
            if (typeOne != null) {
                holder.refreshView(position, typeOne);
            }
            setTypeOneInnerViewListener(holder, position, typeOne);
            break;
        case TYPE_TWO:
            T2 typeTwo = (T2) getItem(position);
            if (typeTwo != null) {
                holder.refreshView(position, typeTwo);
            }
            setTypeTwoInnerViewListener(holder, position, typeTwo);
            break;

        // Any other view type neither refreshes the holder nor calls a hook.
        default:
            break;
        }
    }

    /**
     * 内部item事件，任何地方不允许再直接设置
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 统一减去头部数量
        onInnerItemClick(view, position - mListView.getHeaderViewsCount());
    }

    /**
     * 内部条目的点击事件
     * 
     * @param view 点击的View
     * @param position 条目位置
     */
    public void onInnerItemClick(View view, int position) {
        // Positions arrive already reduced by the header count; for example, with one list header
        // a tap on list row 3 arrives as position 2, the same index getItemViewType uses.
        switch (getItemViewType(position)) {
        case TYPE_ONE:
            // 第一种类型的item点击时间
            onTypeOneInnerItemClick(view, position);
            break;
        case TYPE_TWO:
            // 第二种类型的item点击事件
            onTypeTwoInnerItemClick(view, position);
            break;

        default:
            break;
        }
    }

    /**
     * 第一种类型的item点击事件
     * 
     * @param view 被点击的View
     * @param position 条目位置
     */
    public void onTypeOneInnerItemClick(View view, int position) {
    }

    /**
     * 第二种类型Item的点击事件
     * 
     * @param view 被点击的View
     * @param position 条目位置
     */
    public void onTypeTwoInnerItemClick(View view, int position) {
    }

    /**
     * 第一种类型的item的holder内部控件监听
     * 
     * @param holder 内部item对应的holder
     * @param position 条目位置
     * @param data 第一种类型的数据
     */
    public void setTypeOneInnerViewListener(YjtBaseHolder<T1> holder, int position, T1 data) {
    }

    /**
     * 第二中类型item的holder内部空间监听
     * 
     * @param holder 内部item对应的holder
     * @param position 条目位置
     * @param data 第二种类型的数据
     */
    public void setTypeTwoInnerViewListener(YjtBaseHolder<T2> holder, int position, T2 data) {
    }

    /**
     * 两种类型
     * 
     * @param position 条目位置
     * @return 返回内部控件对应的Holder对象
     */
    private YjtBaseHolder getHolder(int position) {
        // An unknown view type falls back to getTypeTwoHolder.
        switch (getItemViewType(position)) {
        case TYPE_ONE:
            return getTypeOneHolder();
        case TYPE_TWO:
            return getTypeTwoHolder();
        default:
            return getTypeTwoHolder();
        }
    }

    /**
     * getHolder calls this only when no recycled view exists, and the returned holder's view
     * becomes a new row, so each call should create a new holder.
     */
    public abstract YjtBaseHolder<T1> getTypeOneHolder();

    public abstract YjtBaseHolder<T2> getTypeTwoHolder();
}
