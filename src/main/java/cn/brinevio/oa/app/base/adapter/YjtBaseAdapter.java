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
 * 通用的Adapter父类：一个数据集合，每行由getHolder给出的Holder显示；itemClick点击事件里减去ListView头部控件的数量
 *
 * @param <T> 每行的数据
 */
public abstract class YjtBaseAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

    // 上下文
    public Context mContext;
    // 列表控件
    public ListView mListView;
    // 数据
    public List<T> mDatas;

    public YjtBaseAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<T>();
    }

    public YjtBaseAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 为列表控件设置监听器，会将item事件收走，在onInnerItemClick里处理
     */
    public final void setListViewAndListener(ListView listView) {
        mListView = listView;
        if (mListView != null) {
            mListView.setOnItemClickListener(this);
            setOtherListener();
        }
    }

    // 为列表控件设置其他监听器，可重写此方法
    public void setOtherListener() {
    }

    /**
     * 换成新的数据并刷新列表
     */
    public void setDataListsAndRefresh(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YjtBaseHolder<T> holder;
        if (convertView == null) {
            holder = getHolder();
            convertView = holder.getContvertView();
        } else {
            holder = (YjtBaseHolder<T>) convertView.getTag();
        }
        T data = getItem(position);
        if (data != null) {
            holder.refreshView(position, data);
        }
        setInnerViewListener(holder, position, data);
        return convertView;
    }

    /**
     * 新建一行时调用，返回这一行的Holder
     */
    public abstract YjtBaseHolder<T> getHolder();

    /**
     * 每行刷新后调用，可为Holder内部的控件设置监听
     */
    public void setInnerViewListener(YjtBaseHolder<T> holder, int position, T data) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 统一减去头部数量
        int headers = mListView == null ? 0 : mListView.getHeaderViewsCount();
        onInnerItemClick(view, position - headers);
    }

    /**
     * 内部条目的点击事件，位置已减去头部数量
     */
    public void onInnerItemClick(View view, int position) {
    }
}
