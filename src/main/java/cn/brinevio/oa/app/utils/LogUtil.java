package cn.brinevio.oa.app.utils;

/**
 * 与LogUtils相同的调试日志
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }
}
