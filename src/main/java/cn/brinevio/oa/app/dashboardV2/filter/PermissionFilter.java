/*
 * For a user who is not external, removes items according to their required permission string. An
 * "attendance" item goes unless PermissionManager reports group three or four permission, and an
 * "administrator" item is removed. For an external user the loop never runs and the list stays as
 * it is.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import android.text.TextUtils;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.permission.PermissionManager;

import java.util.Iterator;
import java.util.List;

public class PermissionFilter implements DashBoardFilter {
    @Override
    public void filter(List<DashBoardItemV2> items) {
        if (items == null) {
            return;
        }

        Iterator<DashBoardItemV2> iterator = items.iterator();

        PermissionManager permissionManager = PermissionManager.getInstance();
        // Read once before the loop; this flag decides whether the loop runs at all.
        boolean isExternalUser = UserSession.isExternalUser(MainApplication.getContext());
        if (iterator == null) {
            return;
        }


            while (iterator.hasNext() && !isExternalUser) {
                DashBoardItemV2 item = iterator.next();

                final String permission = item.getRequirePermission();
                // TextUtils.equals treats null as equal only to null, so items with no required
                // permission are kept.
                if (TextUtils.equals(permission, "attendance")) {
                    if (!permissionManager.hasGroupThreeOrFourPermission()) {
                        iterator.remove();
                    }
                } else if (TextUtils.equals(permission, "administrator")) {
                    if (!isExternalUser) {
                        iterator.remove();
                    }
                }
            }

    }
}
