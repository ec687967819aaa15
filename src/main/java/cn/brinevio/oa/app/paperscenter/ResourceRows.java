package cn.brinevio.oa.app.paperscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.token.FileSizeFormatter;

import java.util.Map;

/**
 * One row of the document lists (file_resource_item): type icon, name, uploader, time and size,
 * a lock on secure items, upload progress, and a check box in multi-select mode.
 */
public class ResourceRows {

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

    public static View inflate(Context context, View convertView, ViewGroup parent) {
        if (convertView != null) {
            return convertView;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.file_resource_item, parent, false);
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
        return view;
    }

    public static int iconOf(boolean folder, int format) {
        if (folder) {
            return R.drawable.doc_folder;
        }
        return format == 5 ? R.drawable.doc_image : R.drawable.doc_file;
    }

    /**
     * Binds the row. The check box shows only in check mode; its listener is set after its state,
     * so binding never reports a change.
     */
    public static Holder bind(View view, Resource resource, Map<Long, ContactInfo> contacts, boolean checkMode,
                              boolean checked, CompoundButton.OnCheckedChangeListener checkListener) {
        Holder holder = (Holder) view.getTag();
        holder.icon.setImageResource(iconOf(resource.getResType() == 1, resource.getResFormat()));
        holder.name.setText(resource.getResName());
        StringBuilder info = new StringBuilder();
        ContactInfo uploader = contacts == null ? null : contacts.get(resource.getUploaderId());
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
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(checked);
        holder.check.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        holder.check.setOnCheckedChangeListener(checkListener);
        return holder;
    }
}
