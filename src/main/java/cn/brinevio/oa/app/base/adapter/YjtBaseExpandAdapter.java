package cn.brinevio.oa.app.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.brinevio.oa.app.base.holder.YjtBaseExpandHolder;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;

import java.util.List;
import java.util.Map;

/**
 * 万能的，可扩展性的ExpandAdapter
 * 
 * @param <P> 父条目的数据
 * @param <C> 子条目的数据
 */
public abstract class YjtBaseExpandAdapter<P, C> extends BaseExpandableListAdapter implements
        ExpandableListView.OnChildClickListener {
    // 上下文
    public Context mContext;
    // 父条目数据
    public List<P> mGroupDatas;
    // 子条目数据
    public Map<P, List<C>> mChildDatas;
    // 列表控件
    public ExpandableListView mListView;

    /**
     * 构造方法
     * 
     * @param context 上下文
     * @param groupDatas 父条目数据集合
     * @param childDatas 子条目数据集合，Map的key为父条目的数据
     */
    public YjtBaseExpandAdapter(Context context, List<P> groupDatas, Map<P, List<C>> childDatas) {
        // The lists and the map are kept by reference. Changing them later needs
        // notifyDataSetChanged before the list shows it.
        mContext = context;
        mGroupDatas = groupDatas;
        mChildDatas = childDatas;
    }

    /**
     * 传入ExpandableListView控件，调用该方法，可设置内部条目点击事件
     * 
     * @param listView 列表控件
     */
    public void setListViewAndListener(ExpandableListView listView) {
        mListView = listView;
        if (mListView != null) {
            // Only child clicks are routed here. Group clicks keep the list's own expand and
            // collapse handling.
            mListView.setOnChildClickListener(this);
        }
    }

    /**
     * 返回父条目数量
     * 
     * @return 父条目数量
     */
    @Override
    public int getGroupCount() {
        return mGroupDatas == null ? 0 : mGroupDatas.size();
    }

    /**
     * 根据父条目的组位置返回所包含子条目的数量
     * 
     * @param groupPosition 父条目的组位置
     * @return 子条目的数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        P group = mGroupDatas.get(groupPosition);
        // Children are looked up by the group object itself, so P's equals and hashCode decide the
        // match. Equal groups share one list, and a group with no list counts as zero children.
        return mChildDatas == null ? 0 : (mChildDatas.get(group) == null ? 0 : mChildDatas.get(group).size());
    }

    /**
     * 根据父类别位置返回父条目数据
     * 
     * @param groupPosition 父条目的组位置
     * @return 父条目数据
     */
    @Override
    public P getGroup(int groupPosition) {
        return mGroupDatas.get(groupPosition);
    }

    /**
     * 根据父条目组位置和子条目位置返回子条目数据
     * 
     * @param groupPosition 父条目组位置
     * @param childPosition 子条目位置
     * @return 子条目数据
     */
    @Override
    public C getChild(int groupPosition, int childPosition) {
        List<C> child = mChildDatas.get(mGroupDatas.get(groupPosition));
        // A group without a child list yields null here instead of throwing. getChildView then
        // skips refreshView for that row.
        return child == null ? null : child.get(childPosition);
    }

    /**
     * 根据父条目组位置返回父条目id
     * 
     * @param groupPosition 父布组位置
     * @return 父条目id
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups.
        return groupPosition;
    }

    /**
     * 根据父条目组位置和子条目位置返回子条目id
     * 
     * @param groupPosition 父条目组位置
     * @param childPosition 子条目位置
     * @return 子条目id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * id是否唯一稳定
     * 
     * @return 为了唯一稳定就为true
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 返回父条目视图
     * 
     * @param groupPosition 父条目组位置
     * @param isExpanded 是否张开
     * @param groupConvertView 现有的父条目视图
     * @param parent 父控件
     * @return 父条目视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupConvertView, ViewGroup parent) {
        YjtBaseExpandHolder<P> holder = null;
        if (groupConvertView == null) {
            holder = getParentHolder();
            groupConvertView = holder.getContvertView();
        } else {
            // The tag is the holder itself, set in the YjtBaseHolder constructor. A recycled view
            // hands back its holder without inflating again.
            holder = (YjtBaseExpandHolder<P>) groupConvertView.getTag();
        }
        P group = getGroup(groupPosition);
        // Null group data leaves the recycled view showing its earlier content. The listener hook
        // below still runs and may receive null.
        if (group != null) {
            holder.refreshView(groupPosition, group, isExpanded);
        }
        setParentInnerViewListener(holder, groupPosition, group);
        return groupConvertView;
    }

    /**
     * 返回子条目视图
     * 
     * @param groupPosition 父条目组位置
     * @param childPosition 子条目位置
     * @param isLastChild 是否是最后一个子条目
     * @param childConvertView 现有的子条目视图
     * @param parent 父控件
     * @return 子条目视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View childConvertView,
            ViewGroup parent) {
        YjtBaseHolder<C> holder = null;
        if (childConvertView == null) {
            holder = getChildHolder();
            childConvertView = holder.getContvertView();
        } else {
            holder = (YjtBaseHolder<C>) childConvertView.getTag();
        }
        C child = getChild(groupPosition, childPosition);
        if (child != null) {
            holder.refreshView(childPosition, child);
        }
        setChildInnerViewListener(holder, groupPosition, childPosition, child, isLastChild);
        return childConvertView;

    }

    /**
     * 子条目是否可选中
     * 
     * @param groupPosition 父条目组位置
     * @param childPosition 子条目位置
     * @return 无特殊情况返回true
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 子条目的点击事件
     * 
     * @param parent 父控件
     * @param v 被点击的View
     * @param groupPosition 父条目组位置
     * @param childPosition 子条目的位置
     * @param id 点击的哪个子条目id
     * @return 返回false
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the click unconsumed, so the list goes on with its default
        // handling.
        return false;
    }

    /**
     * 父条目里的内部控件事件
     * 
     * @param holder 父条目的Holder
     * @param groupPosition 父条目的组位置
     * @param group 父条目的数据
     */
    public void setParentInnerViewListener(YjtBaseHolder<P> holder, int groupPosition, P group) {
    }

    /**
     * 子条目里面的内部控件事件
     * 
     * @param holder 子条目的Holder
     * @param groupPosition 父条目的组位置
     * @param childPosition 子条目的位置
     * @param child 子条目的数据
     * @param isLastChild 是否是最后一个子条目
     */
    public void setChildInnerViewListener(YjtBaseHolder<C> holder, int groupPosition, int childPosition,
                                             C child, boolean isLastChild) {
    }

    /**
     * The group holder must be an expand holder because getGroupView passes isExpanded to its
     * three-argument refreshView.
     */
    public abstract YjtBaseExpandHolder<P> getParentHolder();

    protected abstract YjtBaseHolder<C> getChildHolder();
}
