package cn.brinevio.oa.app.beans;

/**
 * 发给某个手机号的一条短信验证码
 */
public class VerifyCodeSearchInfo {
    private String verifyCode;
    private String operaTypeDesc;
    private long createTime;

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getOperaTypeDesc() {
        return operaTypeDesc;
    }

    public long getCreateTime() {
        return createTime;
    }
}
