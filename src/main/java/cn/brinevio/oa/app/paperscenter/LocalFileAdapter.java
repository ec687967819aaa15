package cn.brinevio.oa.app.paperscenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.paperscenter.album.UploadSession;
import cn.brinevio.oa.app.paperscenter.bean.FileInfo;

import java.util.Collections;
import java.util.List;

/**
 * Rows of the device storage browser. Files have a check box showing whether they are in the
 * upload selection (UploadSession.fileInfos); ticking one hands it to the listener, unticking
 * takes it out of the selection.
 */
public class LocalFileAdapter extends BaseAdapter {

    public interface LocalFileItemListener {
        void onItemSelected(FileInfo file);
    }

    private final Context context;
    private List<FileInfo> items = Collections.emptyList();
    private LocalFileItemListener itemListener;

    public LocalFileAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the caller's list, so later changes to it show after a notify. */
    public void setItems(List<FileInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemListener(LocalFileItemListener itemListener) {
        this.itemListener = itemListener;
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
            view = LayoutInflater.from(context).inflate(R.layout.file_local_item, parent, false);
        }
        final FileInfo file = items.get(position);
        ((ImageView) view.findViewById(R.id.item_icon)).setImageResource(ResourceRowAdapter.iconOf(file.isDirectory(), file.getResFormat()));
        ((TextView) view.findViewById(R.id.item_name)).setText(file.getName());
        ((TextView) view.findViewById(R.id.item_info)).setText(file.isDirectory() ? "" : file.getFileSize());
        final CheckBox check = (CheckBox) view.findViewById(R.id.item_check);
        check.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
        check.setChecked(UploadSession.fileInfos.contains(file));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check.isChecked()) {
                    if (itemListener != null) {
                        itemListener.onItemSelected(file);
                    }
                } else {
                    while (UploadSession.fileInfos.remove(file)) {
                        // the listener may have added the same file more than once
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }
}
