/*
 * Removes items whose required SDK version is above the running Android API level,
 * Build.VERSION.SDK_INT.
 */
package cn.brinevio.oa.app.dashboardV2.filter;

import android.os.Build;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;

import java.util.Iterator;
import java.util.List;

/**
 * 过滤掉要求的SDK版本高于当前系统版本的项
 *
 *
 */
public class SdkVersionFilter implements DashBoardFilter {

    @Override
    public void filter(List<DashBoardItemV2> items) {
        Iterator<DashBoardItemV2> iterator = items.iterator();
        while (iterator.hasNext()) {
            DashBoardItemV2 item = iterator.next();
            /* SDK版本为0表示不限制 */
            if ((item.getSdkVersion() != 0) && !(item.getSdkVersion() <= Build.VERSION.SDK_INT)) {
                iterator.remove();
            }
        }
    }
}
