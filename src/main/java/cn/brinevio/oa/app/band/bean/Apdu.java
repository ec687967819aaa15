/*
 * Holds a command APDU string and a swe string as plain mutable properties, with no validation or
 * logic of its own.
 */
package cn.brinevio.oa.app.band.bean;

/**
 * APDU信息实体
 */
public class Apdu {
    private String capdu;
    private String swe;

    public String getCapdu() {
        return capdu;
    }

    public void setCapdu(String capdu) {
        this.capdu = capdu;
    }

    public String getSwe() {
        return swe;
    }

    public void setSwe(String swe) {
        this.swe = swe;
    }
}
