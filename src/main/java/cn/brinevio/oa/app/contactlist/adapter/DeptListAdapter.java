package cn.brinevio.oa.app.contactlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptDetailUserInfo;

import io.teldalio.adapter.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个部门下的成员和子部门列表：成员显示姓名和职位，子部门显示名称和人数
 */
public class DeptListAdapter extends BaseAdapter {

    private final Context context;
    private List<TreeNode> nodes = new ArrayList<TreeNode>();

    public DeptListAdapter(Context context) {
        this.context = context;
    }

    public void setDepts(List<TreeNode> nodes) {
        this.nodes = nodes == null ? new ArrayList<TreeNode>() : nodes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contactlist_dept_list_item, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.dept_list_item_name);
        TextView descView = (TextView) convertView.findViewById(R.id.dept_list_item_desc);
        View arrow = convertView.findViewById(R.id.dept_list_item_arrow);
        TreeNode node = nodes.get(position);
        nameView.setText(node.getXTitle());
        if (node instanceof DeptDetailInfo) {
            DeptDetailInfo dept = (DeptDetailInfo) node;
            descView.setText(context.getString(R.string.contactlist_dept_member_count, countMembers(dept)));
            arrow.setVisibility(View.VISIBLE);
        } else {
            DeptDetailUserInfo user = (DeptDetailUserInfo) node;
            descView.setText(user.getPosition() == null ? "" : user.getPosition());
            arrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 部门及其所有子部门的成员数
     */
    private static int countMembers(DeptDetailInfo dept) {
        int count = dept.getMembers() == null ? 0 : dept.getMembers().size();
        if (dept.getChildren() != null) {
            for (DeptDetailInfo child : dept.getChildren()) {
                count += countMembers(child);
            }
        }
        return count;
    }
}
