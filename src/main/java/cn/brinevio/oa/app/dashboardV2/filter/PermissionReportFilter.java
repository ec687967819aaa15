/*
 * Applies the same permission checks as PermissionFilter. An item that fails is passed to
 * DashBoardHelper.resetToAddItem instead of being removed, so the list keeps its length and order.
 * The permission manager and the external-user flag are each fetched once per call.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import android.text.TextUtils;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.util.DashBoardHelper;
import cn.brinevio.oa.app.permission.PermissionManager;

import java.util.Iterator;
import java.util.List;

/**
 * @Description: 权限过滤
 *
 */
public class PermissionReportFilter implements DashBoardFilter{
    @Override
    public void filter(List<DashBoardItemV2> items) {
        if (items == null) {
            return;
        }

        Iterator<DashBoardItemV2> iterator = items.iterator();

        PermissionManager permissionManager = PermissionManager.getInstance();
        boolean isExternalUser = UserSession.isExternalUser(MainApplication.getContext());
        if (iterator == null) {
            return;
        }

        // For an external user the condition is false before the first item, so nothing is reset.
        while (iterator.hasNext() && !isExternalUser) {
            DashBoardItemV2 item = iterator.next();

            final String permission = item.getRequirePermission();
            // An item whose required permission is null or any other string is left untouched.
            if (TextUtils.equals(permission, "attendance")) {
                if (!permissionManager.hasGroupThreeOrFourPermission()) {
                    DashBoardHelper.resetToAddItem(item);
                }
            } else if (TextUtils.equals(permission, "administrator")) {
                if (!isExternalUser) {
                    DashBoardHelper.resetToAddItem(item);
                }
            }
        }
    }
}
