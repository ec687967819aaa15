/*
 * Holder for expandable-list group rows, refreshed through the three-argument refreshView that
 * also receives whether the group is expanded.
 */
package cn.brinevio.oa.app.base.holder;

import android.content.Context;

public abstract class YjtBaseExpandHolder<T> extends YjtBaseHolder<T> {
    public YjtBaseExpandHolder(Context context) {
        super(context);
    }
    @Override
    public void refreshView(int position, T data) {

    }   
    public abstract void refreshView(int position,T data,boolean isExpdad);
}
