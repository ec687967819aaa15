/*
 * Records one lock operation state: a door address, a Bluetooth MAC and a boolean status, set
 * through the constructor or the setters.
 */
package cn.brinevio.oa.app.doorlock.bean;

/**
 * 门锁操作状态 Bean
 */
public class LockStatus {

    private String doorAddress;
    private String blueMacAddress;
    private boolean status;

    /**
     * The parameters come in the order door, status, MAC, while the fields run door, MAC, status,
     * so two string arguments swapped by mistake would still compile.
     */
    public LockStatus(String doorAddress, boolean status, String blueMacAddress) {
        this.doorAddress = doorAddress;
        this.status = status;
        this.blueMacAddress = blueMacAddress;
    }

    public String getDoorAddress() {
        return doorAddress;
    }

    public String getBlueMacAddress() {
        return blueMacAddress;
    }

    /**
     * This returns the boolean passed in; the class gives no meaning to true or false.
     */
    public boolean isStatus() {
        return status;
    }

    public void setDoorAddress(String doorAddress) {
        this.doorAddress = doorAddress;
    }

    public void setBlueMacAddress(String blueMacAddress) {
        this.blueMacAddress = blueMacAddress;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
