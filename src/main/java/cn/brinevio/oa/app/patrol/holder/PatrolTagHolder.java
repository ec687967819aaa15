/*
 * Binds a patrol tag to a list row showing its name, serial field, point name and a formatted
 * time. PermissionManager sets the delete icon's visibility under this holder's own permission
 * code. initView must run before bindView so the cached views exist, and the public view fields
 * let outside code reach them.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolTag;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;
import cn.brinevio.oa.app.permission.PermissionManager;

public class PatrolTagHolder extends YjtBaseHolder {

    public TextView tagName;
    public TextView tagSn;
    public TextView tagArea;
    public TextView tagCreateTime;

    public ImageView  ivDelete;
    private final String TAG="PatrolPointHolder";

   /* 刷新item*/
    @Override
    public void refreshView(int pos, Object object) {
        // Unchecked cast; an object that is not a PatrolTag raises ClassCastException.
        bindView(pos, (PatrolTag) object);
    }

    public PatrolTagHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        mConvertView = View.inflate(mContext, R.layout.attendance_tag_list_item, null);
        tagName = (TextView) mConvertView.findViewById(R.id.tag_name);
        tagSn = (TextView) mConvertView.findViewById(R.id.tag_sn);
        tagArea = (TextView) mConvertView.findViewById(R.id.tag_area);
        tagCreateTime = (TextView) mConvertView.findViewById(R.id.tag_create_time);
        ivDelete = (ImageView) mConvertView.findViewById(R.id.tag_delete);

        return mConvertView;
    }

    public void bindView(int pos, PatrolTag tag) {

        tagName.setText(tag.getName());
        tagSn.setText(tag.getSn());
        // The area field shows the tag's point name. The field named for creation time is filled
        // from getUpdateTime, not from a creation time.
        tagArea.setText(tag.getPointName());

        updateCreateTime(tag.getUpdateTime());

        loadDeleteIcon();
    }

    // 按权限设置删除按钮
    private void loadDeleteIcon(){
        // The check repeats on every bind, so a rebound row's delete icon is set again from this
        // code.
        PermissionManager.getInstance().setViewVisibility(340401L, ivDelete);
    }

    private void updateCreateTime(String patrolTime) {
        String updateTime= DateFormatUtils2.formatTime(patrolTime);
        tagCreateTime.setText(updateTime);
    }

}
