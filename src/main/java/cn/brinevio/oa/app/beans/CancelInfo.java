/*
 * Plain holder for a phone number, an ICC id and an SMS code. The setters do no checking, and
 * every field stays null until it is set.
 */
package cn.brinevio.oa.app.beans;

public class CancelInfo {
    private String phone;
    private String iccId;
    private String smsCode;

    public String getPhone() {
        return phone;
    }

    public String getIccId() {
        return iccId;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
