package cn.brinevio.oa.app.paperscenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.token.FileSizeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the document lists (file_resource_item): type icon, name, uploader, time and size, a
 * lock on secure items, upload progress, and a check box in check mode. The setters of data keep
 * the caller's list and don't notify; the mode and selection changes do.
 */
public class ResourceRowAdapter<T extends Resource> extends BaseAdapter {

    public static class Holder {
        public ImageView icon;
        public ImageView lock;
        public ImageView share;
        public ImageView more;
        public TextView name;
        public TextView info;
        public ProgressBar progress;
        public CheckBox check;
    }

    protected final Activity activity;
    protected List<T> items = Collections.emptyList();
    protected Map<Long, ContactInfo> contactMap = new HashMap<Long, ContactInfo>();
    protected boolean checkMode;
    protected final ArrayList<T> selected = new ArrayList<T>();

    public ResourceRowAdapter(Activity activity) {
        this.activity = activity;
    }

    protected void setItems(List<T> items) {
        this.items = items == null ? Collections.<T>emptyList() : items;
    }

    public void setContactMap(Map<Long, ContactInfo> contactMap) {
        this.contactMap = contactMap;
    }

    protected void changeCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        if (!checkMode) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    protected void select(List<T> all) {
        selected.clear();
        if (all != null) {
            for (T item : all) {
                if (checkable(item)) {
                    selected.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /** Whether a row may be ticked; every row by default. */
    protected boolean checkable(T item) {
        return true;
    }

    /** Lets a subclass add to a bound row. */
    protected void onBound(Holder holder, T item) {
    }

    public static int iconOf(boolean folder, int format) {
        if (folder) {
            return R.drawable.doc_folder;
        }
        return format == 5 ? R.drawable.doc_image : R.drawable.doc_file;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.file_resource_item, parent, false);
            Holder holder = new Holder();
            holder.icon = (ImageView) view.findViewById(R.id.item_icon);
            holder.lock = (ImageView) view.findViewById(R.id.item_lock);
            holder.share = (ImageView) view.findViewById(R.id.item_share);
            holder.more = (ImageView) view.findViewById(R.id.item_more);
            holder.name = (TextView) view.findViewById(R.id.item_name);
            holder.info = (TextView) view.findViewById(R.id.item_info);
            holder.progress = (ProgressBar) view.findViewById(R.id.item_progress);
            holder.check = (CheckBox) view.findViewById(R.id.item_check);
            view.setTag(holder);
        }
        Holder holder = (Holder) view.getTag();
        final T resource = items.get(position);
        holder.icon.setImageResource(iconOf(resource.getResType() == 1, resource.getResFormat()));
        holder.name.setText(resource.getResName());
        StringBuilder info = new StringBuilder();
        ContactInfo uploader = contactMap == null ? null : contactMap.get(resource.getUploaderId());
        if (uploader != null) {
            info.append(uploader.getName()).append("  ");
        }
        if (resource.getUploadTime() != null) {
            info.append(resource.getUploadTime()).append("  ");
        }
        if (resource.getResType() != 1) {
            info.append(FileSizeFormatter.formatSize(resource.getSize()));
        }
        holder.info.setText(info.toString().trim());
        holder.lock.setVisibility(resource.getIsSecure() == 1 ? View.VISIBLE : View.GONE);
        holder.progress.setVisibility(resource.getFileUploadInfo() != null ? View.VISIBLE : View.GONE);
        holder.progress.setProgress(Math.max(0, resource.getProcess()));
        holder.share.setVisibility(View.GONE);
        holder.more.setVisibility(View.GONE);
        // the listener comes after the state, so binding reports no change
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(selected.contains(resource));
        holder.check.setVisibility(checkMode && checkable(resource) ? View.VISIBLE : View.GONE);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                selected.remove(resource);
                if (isChecked) {
                    selected.add(resource);
                }
            }
        });
        onBound(holder, resource);
        return view;
    }
}
