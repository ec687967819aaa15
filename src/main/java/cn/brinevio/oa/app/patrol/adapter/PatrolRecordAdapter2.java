/*
 * Shows patrol attendance records grouped under date headers in a single list. Header rows (view
 * type 0) come from mTypeOneDatas, and record rows (type 1) come from mTypeTwoDatas. Data arrives
 * through setDataListsAndRefresh or buildDateGroups, which adds one header for each run of equal
 * getNewDate values in record order. Every lookup recomputes header positions from the per-date
 * record counts to map a list position back into one of the two lists. Clicking a record row opens
 * PatrolDetailRecordActivity with that record's fields.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;
import android.view.View;

import cn.brinevio.oa.app.base.adapter.TimeTitleAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolAttendanceInfo;
import cn.brinevio.oa.app.patrol.activitys.PatrolDetailRecordActivity;
import cn.brinevio.oa.app.patrol.holder.PatrolAttendanceHolder;

import java.util.ArrayList;
import java.util.List;

public class PatrolRecordAdapter2 extends TimeTitleAdapter<PatrolAttendanceInfo> {
    private final String tag = "PatrolRecordAdapter";
    public PatrolRecordAdapter2(final Context context) {
        super(context);
    }


    /**
     * 当第一个参数为null时，表示数据为第二种形式
     *
     * @param mTypeOneDatas
     * @param mTypeTwoDatas
     */
    @Override
    public void setDataListsAndRefresh(List<String> mTypeOneDatas,
                                       List<PatrolAttendanceInfo> mTypeTwoDatas) {
        // Both lists are emptied before being replaced, so data from an earlier call never carries
        // over.
        this.mTypeOneDatas.clear();
        this.mTypeTwoDatas.clear();
        if (mTypeOneDatas != null) {
            // With a non-null header list, both lists are copied and must already
            // match, one header per date group.
            this.mTypeOneDatas = new ArrayList<String>(mTypeOneDatas);
            this.mTypeTwoDatas = mTypeTwoDatas == null ? null : new ArrayList<PatrolAttendanceInfo>(mTypeTwoDatas);
        } else {// 数据为第二种形式
            // 构造时间戳
            buildDateGroups(mTypeTwoDatas);
        }
        setDataListNotNull();
        notifyDataSetChanged();
    }

    /**
     * @param list 时间是排序后的动态逐项添加时间戳
     */
    public void buildDateGroups(List<PatrolAttendanceInfo> list) {
        // Headers follow the order the records are given in, so records must already be grouped by
        // date. A date that shows up in two separate runs would get two headers.
        mTypeOneDatas.clear();
        mTypeTwoDatas.clear();
        mTypeTwoDatas.addAll(list);

        setDataListNotNull();

        String temp = new String();
        for (PatrolAttendanceInfo data : this.mTypeTwoDatas) {
            String str = data.getNewDate();
            // A header is added only when a record's date differs from the one just seen. For
            // example, dates A, A, B give the headers [A, B].
            if (!temp.equals(str)) {
                this.mTypeOneDatas.add(str);
                temp = str;
            } else {
                temp = str;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onTypeTwoInnerItemClick(final View v, final int position) {
        super.onTypeTwoInnerItemClick(v, position);
        // Header rows resolve to a String, so the instanceof check lets only record rows launch
        // the detail screen.
        Object data = getItemByPosition(position);
        if (data instanceof PatrolAttendanceInfo) {
            PatrolAttendanceInfo attendanceInfo = (PatrolAttendanceInfo) data;
            PatrolDetailRecordActivity.launch(mContext, attendanceInfo.getLineId(), attendanceInfo.getDutyDate(),
                    attendanceInfo.getInSTime(), attendanceInfo.getUserId(), attendanceInfo.getRound(), attendanceInfo.getEndDate());
        }
    }

    @Override
    public YjtBaseHolder<PatrolAttendanceInfo> getTypeTwoHolder() {
        return new PatrolAttendanceHolder(mContext);
    }

    /**
     * 获取当前ListView的position对应在TypeOneData/TypeTwoData里的position
     *
     * @param pos getItem(position)的position
     */
    @Override
    public int getItemIdByPosition(int pos) {
        List<Integer> list = computeHeaderPositions();// 所有typeone的位置
        // For a header row, its index among the header positions is also its index in
        // mTypeOneDatas.
        int headerIndex = list.indexOf(pos);
        if (headerIndex == -1) {
            int rPos = -1;
            int i = 0;
            while (true) {
                if (i >= list.size()) {
                    break;
                }
                // The first header position greater than pos means i headers come before this row,
                // so the record index is pos − i. With counts [2,3], the headers sit at [0,3]. For
                // pos 1, the first header greater than it is at 3 (i=1), so the record index is 0.
                if (pos < list.get(i).intValue()) {
                    rPos = pos - i;
                    break;
                }
                ++i;
            }

            // Rows after the last header subtract every header. With headers [0,3], pos 4 gives 4
            // − 2 = 2, which is the first record of the second date.
            return rPos == -1 ? pos - list.size() : rPos;
        }

        return headerIndex;
    }

    /**
     * 获取当前ListView的position对应的TypeOneData/TypeTwoData的element的data
     *
     * @param position getItem(position)的position
     */
    @Override
    protected Object getItemByPosition(int position) {
        this.computeHeaderPositions();
        Object data = new Object();
        // Type 0 reads a header string and type 1 reads a record. Any other type returns the
        // placeholder new Object.
        switch (this.getItemViewType(position)) {
            case 0: {
                data = this.mTypeOneDatas.get(this.getItemIdByPosition(position));
                break;
            }
            case 1: {
                data = this.mTypeTwoDatas.get(this.getItemIdByPosition(position));
                break;
            }
        }

        return data;
    }

    /**
     * 获取当前ListView的position对应的Position的viewtype
     *
     * @param position getItem(position)的position
     */
    @Override
    protected int getItemViewTypeByPosition(int position) {
        int value = 0;
        Integer temp = new Integer(position);
        // A position is a header exactly when it appears in the freshly computed header positions.
        // Every other position is a record row.
        if (this.computeHeaderPositions().contains(temp)) {
            value = 0;
        } else {
            value = 1;
        }

        return value;
    }

    //计算第i个分组下所有的元素需要多个item view
    private List<Integer> countItemsPerDate() {
        // For each header, counts every record in the whole list with an equal date. Each call
        // therefore walks headers × records.
        List<Integer> list = new ArrayList<Integer>();
        for (String sData : this.mTypeOneDatas) {
            int i = 0;
            for (PatrolAttendanceInfo data : this.mTypeTwoDatas) {
                if (sData.equals(data.getNewDate())) {
                    ++i;
                }
            }
            list.add(Integer.valueOf(i));
        }
        return list;
    }

    private List<Integer> computeHeaderPositions() {
        List<Integer> list = new ArrayList<Integer>();
        List<Integer> mItemsCount = this.countItemsPerDate();
        // The first header is always at 0, even when there are no dates. Each later header sits
        // one past the previous header plus that header's records: counts [2,3] give [0,3]. The
        // loop stops before the last count because no header follows the final group.
        list.add(Integer.valueOf(0));
        Integer i = 0;
        int num = 0;
        while (i < mItemsCount.size() - 1) {
            num += mItemsCount.get(i);
            num += 1;
            list.add(Integer.valueOf(num));
            i = i + 1;
        }
        return list;
    }

}
