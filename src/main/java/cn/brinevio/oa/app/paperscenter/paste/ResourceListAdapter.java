/*
 * Adapter that lists resources with a radio button on each row; a row's radio is checked when its
 * resource equals selectedResource. Tapping a radio records that resource, reports it to the
 * ResourceSelectListener and redraws the list, so the previously checked row is unchecked.
 * setSelectedResource sets the choice from outside and also redraws. setResources swaps the data
 * without notifying the list.
 */
package cn.brinevio.oa.app.paperscenter.paste;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.paperscenter.bean.Resource;

import java.util.Collections;
import java.util.List;

/**
 * 显示资源复制或移动的ListView的适配器
 */
public class ResourceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty default makes getCount return 0 until setResources is called.
     */
    private List<Resource> resources = Collections.emptyList();
    private FolderFragment.ResourceSelectListener listener;
    private Resource selectedResource;

    private class ResourceViewHolder {
        private ImageView typeIconView;
        private TextView nameView;
        private RadioButton radioView;
    }

    public ResourceListAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Object getItem(final int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ResourceViewHolder holder;
        // A recycled row reuses its holder, so the child views are looked up only once per
        // inflated row.
        if (view == null) {
            holder = new ResourceViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.file_paste_item, null);
            holder.typeIconView = (ImageView) view.findViewById(R.id.folder_type);
            holder.nameView = (TextView) view.findViewById(R.id.folder_name);
            holder.radioView = (RadioButton) view.findViewById(R.id.folder_radio);
            view.setTag(holder);
        } else {
            holder = (ResourceViewHolder) view.getTag();
        }
        final Resource resource = (Resource) getItem(i);
        // The match uses Resource.equals, not identity.
        if (selectedResource != null && selectedResource.equals(resource)) {
            holder.radioView.setChecked(true);
        } else {
            holder.radioView.setChecked(false);
        }
        holder.nameView.setText(resource.getResName());
        // The click handler is attached again on every bind, so a recycled row reports the
        // resource it now shows.
        holder.radioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap is not recorded as the selection.
                if (listener != null) {
                    selectedResource = resource;
                    listener.onResourceSelected(resource);
                    // Redrawing here unchecks the previously chosen row right away, without
                    // waiting for the listener.
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    public void setOnSelectListener(final FolderFragment.ResourceSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedResource(final Resource selectedResource) {
        this.selectedResource = selectedResource;
        // Redraws so that the checked radio follows a selection made outside the list.
        notifyDataSetChanged();
    }

    public void setResources(final List<Resource> resources) {
        // The view is not notified here, so the caller must refresh the list to show the new data.
        this.resources = resources;
    }
}
