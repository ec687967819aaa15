/*
 * Binds a patrol route to a list row showing its name, description and formatted creation time.
 * Whether the delete icon shows is left to the shared PermissionManager. initView must run before
 * bindView so the cached views exist. The view fields are public, so code outside the holder can
 * reach them.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolRoute;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;
import cn.brinevio.oa.app.permission.PermissionManager;

public class PatrolRouteHolder extends YjtBaseHolder {

    public TextView tvRouteName;
    public TextView tvRouteDescription;
    public TextView tvCreateTime;
    public ImageView  ivDelete;
    private final String TAG="PatrolPointHolder";

   /* 刷新item*/
    @Override
    public void refreshView(int pos, Object object) {
        // Unchecked cast; an object that is not a PatrolRoute raises ClassCastException.
        bindView(pos, (PatrolRoute) object);
    }


    public PatrolRouteHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        mConvertView = View.inflate(mContext, R.layout.patrol_route_item, null);
        tvRouteName = (TextView) mConvertView.findViewById(R.id.tv_route_name);
        tvRouteDescription = (TextView) mConvertView.findViewById(R.id.tv_route_description);
        tvCreateTime = (TextView) mConvertView.findViewById(R.id.tv_route_createtime);
        ivDelete = (ImageView) mConvertView.findViewById(R.id.iv_delete);

        return mConvertView;
    }

    public void bindView(int pos, PatrolRoute route) {

        tvRouteName.setText(route.getName());
        tvRouteDescription.setText(route.getDescription());
        updateCreateTime(route.getCreateTime());
        // The permission check runs on every bind rather than once in initView, so a rebound row
        // gets its icon visibility set again.
        loadDeleteIcon();
    }

    // 按权限设置删除按钮
    private void loadDeleteIcon(){
        // The permission code and the icon are handed to the PermissionManager singleton, which
        // sets the icon's visibility.
        PermissionManager.getInstance().setViewVisibility(280401L, ivDelete);
    }

    private void updateCreateTime(String patrolTime) {
        // The raw creation time string goes through DateFormatUtils2.formatTime before display.
        String createTime= DateFormatUtils2.formatTime(patrolTime);
        tvCreateTime.setText(createTime);
    }

}
