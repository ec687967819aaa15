/*
 * Pairs a device id with the string result of an operation on that device.
 */
package cn.brinevio.oa.app.doorlock.bean;

/**
 * 门锁操作结果 Bean
 */
public class LockOperateResult {

    private int devId;
    private String result;

    public LockOperateResult(int devId, String updateResult) {
        this.devId = devId;
        this.result = updateResult;
    }

    public int getDevId() {
        return devId;
    }

    /**
     * The getter and setter use the name UpdateResult, but both read and write the field result.
     */
    public String getUpdateResult() {
        return result;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public void setUpdateResult(String updateResult) {
        this.result = updateResult;
    }
}
