package cn.brinevio.oa.app.utils;

import io.teldalio.common.http.ErrorType;

/**
 * 把请求错误类型转成给用户看的提示
 */
public class ErrorUtils {

    public static String getErrorMessage(ErrorType type) {
        switch (type) {
            case NETWORK_ERROR:
            case NO_CONNECTION_ERROR:
                return "网络连接失败，请检查网络";
            case TIMEOUT_ERROR:
                return "请求超时，请稍后再试";
            case SERVER_ERROR:
                return "服务器出错，请稍后再试";
            case PARSE_ERROR:
                return "数据解析失败";
            case AUTH_FAILURE_ERROR:
                return "身份验证失败";
            default:
                return "请求失败";
        }
    }

    public static String getMessage(ErrorType type) {
        return getErrorMessage(type);
    }
}
