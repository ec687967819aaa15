/*
 * Backs the app manager list with five placeholder rows using the view-holder pattern: each row
 * layout is inflated once, its views are cached in a ViewHolder tag, and recycled rows reuse that
 * holder. No data is bound, so rows show the layout as inflated.
 */
package cn.brinevio.oa.app.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

/**
 * Adapter showing a fixed number of app manager rows.
 */
public class AppManagerAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public AppManagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing objects, so the item and the id are placeholders.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the list adds the returned view itself; parent is
            // still passed so layout params are resolved.
            convertView = inflater.inflate(R.layout.app_listview_item_manager, parent,
                    false);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.app_manager_thumbnails);
            holder.title = (TextView) convertView.findViewById(R.id.app_manager_title);
            holder.state = (TextView) convertView.findViewById(R.id.app_manager_state);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.app_manager_progress);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, which skips the findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView state;
        ProgressBar progress;
    }
}
