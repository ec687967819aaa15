package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;
import android.view.View;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.RouteUser;
import cn.brinevio.oa.app.patrol.holder.PatrolPersonBindHolder;

/**
 * 巡检员选择列表：每行的勾选框切换该人员的选中状态
 */
public class PatrolPersonAdapter extends YjtBaseAdapter<RouteUser> {

    public PatrolPersonAdapter(Context context) {
        super(context);
    }

    @Override
    public YjtBaseHolder<RouteUser> getHolder() {
        return new PatrolPersonBindHolder(mContext);
    }

    @Override
    public void setInnerViewListener(YjtBaseHolder<RouteUser> holder, int position, final RouteUser user) {
        super.setInnerViewListener(holder, position, user);
        if (holder instanceof PatrolPersonBindHolder && user != null) {
            ((PatrolPersonBindHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    user.setSelected(!user.isSelected());
                }
            });
        }
    }

    /**
     * 当前显示的人员全部选中或全部取消
     */
    public void setAllSelected(boolean selected) {
        if (mDatas != null) {
            for (RouteUser user : mDatas) {
                user.setSelected(selected);
            }
        }
        notifyDataSetChanged();
    }
}
