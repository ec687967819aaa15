package cn.brinevio.oa.app.contactlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.contactlist.adapter.DeptListAdapter;

/**
 * 组织架构的一层：一个部门的成员和子部门。点击的条目交给上层（Listener）；层级切换完成前（loading）不响应点击
 */
public class DeptLevelFragment extends Fragment implements LevelCallback, AdapterView.OnItemClickListener {

    /**
     * 收到一层的点击：部门进入下一层，成员打开详情
     */
    public interface Listener {
        void onItemSelected(Object item);
    }

    private static final String ARG_DEPT = "dept";

    private DeptDetailInfo dept;
    private boolean loading = true;
    private View progress;

    public static DeptLevelFragment create(FragmentActivity activity, DeptDetailInfo dept) {
        DeptLevelFragment fragment = new DeptLevelFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DEPT, dept);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dept = getArguments().getParcelable(ARG_DEPT);
        View view = inflater.inflate(R.layout.contactlist_dept_level, container, false);
        ListView listView = (ListView) view.findViewById(R.id.dept_level_list);
        progress = view.findViewById(R.id.dept_level_progress);
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        DeptListAdapter adapter = new DeptListAdapter(getActivity());
        adapter.setDepts(dept.getXChildren());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (progress != null) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLevelShown() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (loading) {
            return;
        }
        Object item = parent.getItemAtPosition(position);
        if (item instanceof DeptDetailInfo) {
            // the breadcrumb stays still until the next level is shown
            LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcast(new Intent(ContactStructFragment.ACTION_DISABLE_CLICK));
        }
        Listener listener = getParentFragment() instanceof Listener ? (Listener) getParentFragment()
                : getActivity() instanceof Listener ? (Listener) getActivity() : null;
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }
}
