package cn.brinevio.oa.app.openplatform.bean;

/**
 * 失败结果的内容：错误码、说明，以及页面传来的参数
 */
public class ConfigError {
    private int errorCode;
    private String errorMessage;
    private Object data;

    public ConfigError(Object data, int errorCode, String errorMessage) {
        this.data = data;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
