package cn.brinevio.oa.app.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 服务器地址与公共请求头。地址来自系统属性oa.server.url，未设置时用默认地址
 */
public class ApiUrls {

    private static final String DEFAULT_BASE_URL = "http://oa-server.example/a/";

    private static final Map<String, String> headers = getDefaultHeaders();

    public static String getBaseUrl() {
        return System.getProperty("oa.server.url", DEFAULT_BASE_URL);
    }

    /**
     * 相对路径拼到服务器地址后面，完整地址原样返回
     */
    public static String buildUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return getBaseUrl() + path;
    }

    public static String getUrl(String path) {
        return buildUrl(path);
    }

    /**
     * 所有请求共用的请求头，可以修改
     */
    public static Map<String, String> getHeaders() {
        return headers;
    }

    public static Map<String, String> getDefaultHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Accept", "application/json");
        return map;
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 按日分段的列表的段头，如"2024年3月1日"；没有日期时为空串
     */
    public static String formatSectionDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
    }
}
