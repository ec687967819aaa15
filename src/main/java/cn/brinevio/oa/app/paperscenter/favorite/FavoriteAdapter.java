package cn.brinevio.oa.app.paperscenter.favorite;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.paperscenter.ResourceRows;
import cn.brinevio.oa.app.paperscenter.bean.Favorite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the favourites; in check mode each row has a check box for the batch delete.
 */
public class FavoriteAdapter extends BaseAdapter {

    private final Activity activity;
    private List<Favorite> favorites = Collections.emptyList();
    private Map<Long, ContactInfo> contactMap = new HashMap<Long, ContactInfo>();
    private boolean checkMode;
    private final List<Favorite> selected = new ArrayList<Favorite>();

    public FavoriteAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Keeps the caller's list and does not notify. */
    public void setData(List<Favorite> favorites) {
        this.favorites = favorites == null ? Collections.<Favorite>emptyList() : favorites;
    }

    public void setContactMap(Map<Long, ContactInfo> contactMap) {
        this.contactMap = contactMap;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        if (!checkMode) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public void selectAll(List<Favorite> all) {
        selected.clear();
        if (all != null) {
            selected.addAll(all);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public List<Favorite> getSelectedItems() {
        return new ArrayList<Favorite>(selected);
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = ResourceRows.inflate(activity, convertView, parent);
        final Favorite favorite = favorites.get(position);
        ResourceRows.bind(view, favorite, contactMap, checkMode, selected.contains(favorite),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        selected.remove(favorite);
                        if (isChecked) {
                            selected.add(favorite);
                        }
                    }
                });
        return view;
    }
}
