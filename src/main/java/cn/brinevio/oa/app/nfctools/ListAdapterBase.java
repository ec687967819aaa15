/*
 * Backs a list view with an in-memory list: getCount and getItem read the current list, ids are
 * simply positions, and getView returns null here, so a subclass has to supply the rows.
 */
package cn.brinevio.oa.app.nfctools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterBase<T> extends BaseAdapter 
{
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    
    public ListAdapterBase(Context context) 
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<T>();
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show through; passing
     * null makes getCount throw.
     */
    public void setItems(List<T> items) 
    {
        this.items = items;
    }

    @Override
    public int getCount() 
    {
        return items.size();
    }

    @Override
    public Object getItem(int position) 
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        return null;
    }
}
