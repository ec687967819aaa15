/*
 * Chooses the AppAction subclass for a list. listType 2 maps actionType 0, 1 and 2 to
 * AddIndexAction, AddDownloadedAppAction and AddInstalledAppAction, listType 1 gives
 * LaunchOrDownloadAction, and every other combination keeps the plain AppAction.
 */
package cn.brinevio.oa.app.app.action;

import android.content.Context;

import cn.brinevio.oa.app.beans.AppInfo;

public class AppActionFactory{

    public static AppAction create(Context context, AppInfo appInfo, int actionType, int listType) {
        AppAction appAction = new AppAction(context, appInfo);
        if (listType == 2) {
            // An actionType outside 0 to 2 matches no case, so create(ctx, info, 5, 2) returns the
            // default AppAction.
            switch (actionType) {
                case 0:
                    appAction = new AddIndexAction(context, appInfo);
                    break;
                case 1:
                    appAction = new AddDownloadedAppAction(context, appInfo);
                    break;
                case 2:
                    appAction = new AddInstalledAppAction(context, appInfo);
                    break;
            }
        } else if (listType == 1) {
            appAction = new LaunchOrDownloadAction(context, appInfo);
        }
        return appAction;
    }
}
