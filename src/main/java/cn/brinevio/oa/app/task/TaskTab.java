package cn.brinevio.oa.app.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表的一个页签，按getFilterKey（ALL全部、TO_ME分派给我的、FROM_ME分派给他人的）从服务器取任务
 */
public abstract class TaskTab extends Fragment {

    private final List<TaskInfo> tasks = new ArrayList<TaskInfo>();
    private ArrayAdapter<TaskInfo> adapter;
    private TextView emptyView;

    protected abstract String getFilterKey();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_tab, container, false);
        ListView listView = (ListView) view.findViewById(R.id.task_list);
        emptyView = (TextView) view.findViewById(R.id.task_empty);
        listView.setEmptyView(emptyView);
        adapter = new ArrayAdapter<TaskInfo>(getActivity(), R.layout.task_list_item, tasks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.task_list_item, parent, false);
                }
                TaskInfo task = getItem(position);
                ((TextView) convertView.findViewById(R.id.task_item_content)).setText(task.getContent());
                ((TextView) convertView.findViewById(R.id.task_item_people)).setText(getString(R.string.task_people,
                        task.getPublisherName(), TextUtils.join("、", task.getExecutorNames())));
                ((TextView) convertView.findViewById(R.id.task_item_time)).setText(task.getCreateTime());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        refresh();
        return view;
    }

    /**
     * 重新从服务器取这个页签的任务
     */
    public void refresh() {
        TaskApi.listTasks(new ResponseCallback<ListSlice<TaskInfo>>() {
            @Override
            public void onSuccess(ListSlice<TaskInfo> slice) {
                tasks.clear();
                if (slice != null && slice.getContent() != null) {
                    tasks.addAll(slice.getContent());
                }
                adapter.notifyDataSetChanged();
            }
        }, getFilterKey());
    }
}
