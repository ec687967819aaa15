/*
 * Feeds an app list from up to three sources. For listType 2 it shows additional icons, then local
 * apps, then remote apps, each as an AppInfo; other list types show only remote apps. Positions
 * are split by the sizes of the earlier lists, and getItemViewType tags each range so
 * ItemViewFactory builds the matching row view. The lists start empty and are replaced whole
 * through the setters.
 */
package cn.brinevio.oa.app.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brinevio.oa.app.app.activity.AdditionalIcon;
import cn.brinevio.oa.app.app.fragment.AppLocalFragment;
import cn.brinevio.oa.app.app.item.AppItemView;
import cn.brinevio.oa.app.app.item.ItemViewFactory;
import cn.brinevio.oa.app.beans.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {


    private Context context;
    private List<AppInfo> apps;
    private List<AdditionalIcon> additionalIcons;
    private List<AppLocalFragment.LocalAppInfo> localApps;
    /**
     * 2 turns on the merged layout; any other value uses the remote list alone.
     */
    private int listType;

    public AppListAdapter(Context context, int listType) {
        this.context = context;
        this.listType = listType;
        resetLists();
    }

    public void resetLists() {
        this.apps = new ArrayList<AppInfo>();
        this.additionalIcons = new ArrayList<AdditionalIcon>();
        this.localApps = new ArrayList<AppLocalFragment.LocalAppInfo>();
    }


    /**
     * The list is stored as given, not copied, and must not be null since getCount reads its size.
     */
    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
    }

    public void setAdditionalIcons(List<AdditionalIcon> additionalIcons) {
        this.additionalIcons = additionalIcons;
    }

    public void setLocalApps(List<AppLocalFragment.LocalAppInfo> localApps) {
        this.localApps = localApps;
    }

    @Override
    public int getCount() {
        if (listType == 2) {
            // The count is icons plus local apps plus remote apps: 2 icons, 0 local and 5 remote
            // gives 7.
            return additionalIcons.size() + localApps.size() + apps.size();
        }
        return apps.size();
    }

    @Override
    public int getViewTypeCount() {
        // Three types match the values 0, 1 and 2 that getItemViewType returns; the adapter
        // framework requires each type to be below this count.
        return listType == 2 ? 3 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 icons and 3 local apps, positions 0 and 1 are type 0, positions 2 to 4 are type
        // 2, and position 5 onward is type 1.
        if (listType == 2 && position >= additionalIcons.size()) {
            if (position >= additionalIcons.size() && position < localApps.size()+additionalIcons.size()){
                return 2;
            }
            return 1;
        }
        return 0;
    }

    // Items are ordered: additional icons, then local apps, then remote apps.
    @Override
    public Object getItem(int position) {
        // The offsets apply in every list type, so outside listType 2 the icon and local lists
        // must stay empty for positions to match getCount.
        return position < additionalIcons.size() ? new AppInfo(additionalIcons.get(position)) :
                (position >= additionalIcons.size() && position < (localApps.size()+additionalIcons.size())) ?
                        new AppInfo(localApps.get(position-additionalIcons.size())):
                        apps.get(position - additionalIcons.size() - localApps.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new AppItemView is built on every call; convertView is handed to bind for reuse.
        AppItemView appItemView = ItemViewFactory.create(context, (AppInfo) getItem(position),
                getItemViewType(position), listType);
        appItemView.bind(position, convertView, parent);
        appItemView.initController(getItemViewType(position), listType);
        return appItemView.createView();
    }
}
