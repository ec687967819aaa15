package cn.brinevio.oa.app.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分段列表的Adapter：每段先是一行段头，再是该段的各行。
 * 段头的视图类型是0，段内各行的类型由getItemViewType(section, position)给出（从1开始）
 */
public abstract class SectionListAdapter extends BaseAdapter {

    public abstract int getSectionCount();

    public abstract int getItemCountAtSection(int section);

    public abstract Object getSection(int section);

    public abstract Object getItem(int section, int position);

    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    /**
     * 段内行的视图类型数
     */
    public int getItemViewTypeCount() {
        return 1;
    }

    /**
     * 段内行的视图类型，取值1到getItemViewTypeCount()
     */
    public int getItemViewType(int section, int position) {
        return 1;
    }

    /**
     * 把列表位置换成{段}（段头）或{段, 段内位置}；位置不在列表里时返回null
     */
    public static int[] getDetailPosition(SectionListAdapter adapter, int position) {
        if (adapter == null || position < 0) {
            return null;
        }
        int remain = position;
        for (int section = 0; section < adapter.getSectionCount(); section++) {
            if (remain == 0) {
                return new int[]{section};
            }
            remain--;
            int count = adapter.getItemCountAtSection(section);
            if (remain < count) {
                return new int[]{section, remain};
            }
            remain -= count;
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getItemCountAtSection(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] detail = getDetailPosition(this, position);
        if (detail == null) {
            return null;
        }
        return detail.length == 1 ? getSection(detail[0]) : getItem(detail[0], detail[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return getItemViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int[] detail = getDetailPosition(this, position);
        return detail.length == 1 ? 0 : getItemViewType(detail[0], detail[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] detail = getDetailPosition(this, position);
        if (detail.length == 1) {
            return getSectionView(detail[0], convertView, parent);
        }
        return getItemView(detail[0], detail[1], convertView, parent);
    }
}
