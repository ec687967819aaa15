package cn.brinevio.oa.app.paperscenter.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.brinevio.oa.app.R;

import java.util.List;

/**
 * The picture grid of the album pickers. Each cell shows the thumbnail and a check box that is
 * ticked when the item is in the selection list; a tap on the box reports the new state.
 */
public class AlbumGridAdapter extends BaseAdapter {

    public interface OnItemCheckListener {
        /** checked is the box's new state. */
        void onItemCheck(int position, boolean checked, CheckBox button);
    }

    private final Context context;
    private final List<AlbumItem> items;
    private final List<AlbumItem> selected;
    private OnItemCheckListener listener;

    public AlbumGridAdapter(Context context, List<AlbumItem> items, List<AlbumItem> selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.file_album_item, parent, false);
        }
        AlbumItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.album_image)).setImageBitmap(item.getBitmap());
        final CheckBox check = (CheckBox) view.findViewById(R.id.album_check);
        check.setChecked(selected.contains(item));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemCheck(position, check.isChecked(), check);
                }
            }
        });
        return view;
    }
}
