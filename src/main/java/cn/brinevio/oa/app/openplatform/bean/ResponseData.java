package cn.brinevio.oa.app.openplatform.bean;

/**
 * 回给页面的结果：回调编号、状态 success / failure，以及数据或错误
 */
public class ResponseData {
    private String callbackId;
    private String status;
    private Object data;

    public ResponseData(String callbackId, String status, Object data) {
        this.callbackId = callbackId;
        this.status = status;
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
