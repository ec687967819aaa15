package cn.brinevio.oa.app.utils;

import cn.brinevio.oa.app.MainApplication;

/**
 * 读取应用资源
 */
public class ResourceUtils {

    public static int getColor(int resId) {
        return MainApplication.getContext().getResources().getColor(resId);
    }
}
