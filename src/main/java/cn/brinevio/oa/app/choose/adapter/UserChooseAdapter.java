/*
 * Adapter showing a list of UserSimpleInfo in SearchResultHolder rows, leaving all list handling
 * to the shared base adapter.
 */
package cn.brinevio.oa.app.choose.adapter;

import android.content.Context;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.holder.SearchResultHolder;

import java.util.List;

public class UserChooseAdapter extends YjtBaseAdapter<UserSimpleInfo> {

    public UserChooseAdapter(Context context, List<UserSimpleInfo> list) {
        super(context, list);
    }

    @Override
    public YjtBaseHolder<UserSimpleInfo> getHolder() {
        // Each call builds a fresh holder bound to the base adapter's context.
        return new SearchResultHolder(mContext);
    }
}
