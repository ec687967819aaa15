package cn.brinevio.oa.app.paperscenter;

import android.content.Context;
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
import cn.brinevio.oa.app.paperscenter.bean.FileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of "my downloads": downloads in progress (progress 0..100) with their bar and a cancel
 * button, and downloaded files and folders (progress -1) with a delete button and, when
 * selectable, a check box.
 */
public class FileAdapter extends BaseAdapter {

    public interface FileItemListener {
        void onItemRemove(FileInfo file);
    }

    private final Context context;
    private List<FileInfo> items = Collections.emptyList();
    private FileItemListener itemListener;
    private boolean selectable;
    private final List<FileInfo> selected = new ArrayList<FileInfo>();

    public FileAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the caller's list and does not notify. */
    public void setItems(List<FileInfo> items) {
        this.items = items == null ? Collections.<FileInfo>emptyList() : items;
    }

    public void refreshItems(List<FileInfo> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    public void setItemListener(FileItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (!selectable) {
            selected.clear();
        }
    }

    public void selectAll(List<FileInfo> files) {
        selected.clear();
        if (files != null) {
            selected.addAll(files);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public List<FileInfo> getSelectedFiles() {
        return new ArrayList<FileInfo>(selected);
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
            view = LayoutInflater.from(context).inflate(R.layout.file_download_item, parent, false);
        }
        final FileInfo file = items.get(position);
        boolean downloading = file.getProgress() >= 0;
        ((ImageView) view.findViewById(R.id.item_icon)).setImageResource(ResourceRowAdapter.iconOf(file.isDirectory(), file.getResFormat()));
        ((TextView) view.findViewById(R.id.item_name)).setText(file.getName());
        TextView info = (TextView) view.findViewById(R.id.item_info);
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.item_progress);
        if (downloading) {
            info.setText(file.getProgress() + "%");
            progress.setVisibility(View.VISIBLE);
            progress.setProgress(file.getProgress());
        } else {
            info.setText(file.isDirectory() ? String.valueOf(file.getFileCount() + file.getFolderCount()) : file.getFileSize());
            progress.setVisibility(View.GONE);
        }
        view.findViewById(R.id.item_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemRemove(file);
                }
            }
        });
        CheckBox check = (CheckBox) view.findViewById(R.id.item_check);
        check.setOnCheckedChangeListener(null);
        check.setChecked(selected.contains(file));
        check.setVisibility(selectable && !downloading ? View.VISIBLE : View.GONE);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                selected.remove(file);
                if (isChecked) {
                    selected.add(file);
                }
            }
        });
        return view;
    }
}
