/*
 * Holds one door lock's record as plain fields with a getter and setter for each, and no checks or
 * conversion. Dates, rights, status and verify type stay as raw strings, so parsing or comparing
 * them is up to the caller. Until a setter runs, the ints read 0, the strings read null and the
 * connecting flag reads false.
 */
package cn.brinevio.oa.app.doorlock.bean;

/**
 * 门锁信息 Bean
 */
public class LockInfo {

    private int devid;
    private String rightbegin;
    /**
     * The value is stored as given, with no range check; 0 means either a real 0 or never set.
     */
    private int rssi;//Rssi : 和信号相关
    private String statusdatetime;
    private String created;
    private String verifytype;
    /**
     * The voltage is a raw int, with no unit or scale applied here.
     */
    private int voltage;
    /**
     * This is kept apart from blueMac, and the class never copies one into the other, so a caller
     * that needs the Bluetooth address must set blueMac itself.
     */
    private String devmac;
    private String roomname;
    private String userright;
    private String doorstatus;
    private String rightuserid;
    /**
     * The start and end of the rights window are separate strings, and nothing here checks that
     * begin comes before end.
     */
    private String rightend;
    private String lockstatus;
    /**
     * This flag is local client state that sits beside the record fields. Its getter is
     * isConnecting() and its setter is setConnecting(boolean), not the get/set pair the other
     * fields use.
     */
    private boolean isConnecting;//是否正在连接锁

    /**
     * This defaults to null and is not tied to devmac; it changes only through setBlueMac.
     */
    private String blueMac;

    public int getDevid() {
        return devid;
    }

    public String getRightbegin() {
        return rightbegin;
    }

    public int getRssi() {
        return rssi;
    }

    public String getStatusdatetime() {
        return statusdatetime;
    }

    public String getCreated() {
        return created;
    }

    public String getVerifytype() {
        return verifytype;
    }

    public int getVoltage() {
        return voltage;
    }

    public String getDevmac() {
        return devmac;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getUserright() {
        return userright;
    }

    public String getDoorstatus() {
        return doorstatus;
    }

    public String getRightuserid() {
        return rightuserid;
    }

    public String getRightend() {
        return rightend;
    }

    public String getLockstatus() {
        return lockstatus;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public String getBlueMac() {
        return blueMac;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public void setRightbegin(String rightbegin) {
        this.rightbegin = rightbegin;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setStatusdatetime(String statusdatetime) {
        this.statusdatetime = statusdatetime;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setVerifytype(String verifytype) {
        this.verifytype = verifytype;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public void setDevmac(String devmac) {
        this.devmac = devmac;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public void setUserright(String userright) {
        this.userright = userright;
    }

    public void setDoorstatus(String doorstatus) {
        this.doorstatus = doorstatus;
    }

    public void setRightuserid(String rightuserid) {
        this.rightuserid = rightuserid;
    }

    public void setRightend(String rightend) {
        this.rightend = rightend;
    }

    public void setLockstatus(String lockstatus) {
        this.lockstatus = lockstatus;
    }

    public void setConnecting(boolean connecting) {
        isConnecting = connecting;
    }

    public void setBlueMac(String blueMac) {
        this.blueMac = blueMac;
    }
}
