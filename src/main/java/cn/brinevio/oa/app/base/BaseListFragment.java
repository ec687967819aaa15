package cn.brinevio.oa.app.base;

import android.support.v4.app.ListFragment;

/**
 * 列表页Fragment：子类的布局里放一个id为android:id/list的列表控件，用getListView取得
 */
public class BaseListFragment extends ListFragment {
}
