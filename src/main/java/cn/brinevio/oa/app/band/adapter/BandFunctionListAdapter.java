package cn.brinevio.oa.app.band.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.band.component.FunctionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The band's function list: each row shows an item's icon and title (function_title, which the
 * fragment reads back on a tap).
 */
public class BandFunctionListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<FunctionItem> items = new ArrayList<FunctionItem>();

    public BandFunctionListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /** Shows these items; a list built again for a new band state replaces the earlier one. */
    public void add(List<FunctionItem> functionItems) {
        items.clear();
        items.addAll(functionItems);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FunctionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.function_list_item, parent, false);
        FunctionItem item = items.get(position);
        TextView title = (TextView) view.findViewById(R.id.function_title);
        title.setText(item.getFunctionTitle());
        title.setCompoundDrawablesWithIntrinsicBounds(item.getFunctionIcon(), 0, 0, 0);
        return view;
    }
}
