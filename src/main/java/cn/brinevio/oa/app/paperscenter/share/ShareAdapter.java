package cn.brinevio.oa.app.paperscenter.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.paperscenter.ResourceRows;
import cn.brinevio.oa.app.paperscenter.bean.Share;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the received shares; in select mode each row has a check box for the batch delete.
 */
public class ShareAdapter extends BaseAdapter {

    private final Activity activity;
    private List<Share> shares = Collections.emptyList();
    private Map<Long, ContactInfo> contactMap = new HashMap<Long, ContactInfo>();
    private boolean selectMode;
    private final ArrayList<Share> selected = new ArrayList<Share>();

    public ShareAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Keeps the caller's list and does not notify. */
    public void setShares(List<Share> shares) {
        this.shares = shares == null ? Collections.<Share>emptyList() : shares;
    }

    public void setContactMap(Map<Long, ContactInfo> contactMap) {
        this.contactMap = contactMap;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Share> getSelectedShares() {
        return new ArrayList<Share>(selected);
    }

    @Override
    public int getCount() {
        return shares.size();
    }

    @Override
    public Object getItem(int position) {
        return shares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = ResourceRows.inflate(activity, convertView, parent);
        final Share share = shares.get(position);
        ResourceRows.bind(view, share, contactMap, selectMode, selected.contains(share),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        selected.remove(share);
                        if (isChecked) {
                            selected.add(share);
                        }
                    }
                });
        return view;
    }
}
