/*
 * Bundles the three values that make up one lock operation: a command head, a device id and an
 * operation code.
 */
package cn.brinevio.oa.app.doorlock.bean;

/**
 * 门锁操作信息 Bean
 */
public class LockOperateInfo {

    private int devId;
    private String commandHead;
    private String opCode;

    public LockOperateInfo() {
    }

    /**
     * The parameters come in the order head, id, code, which is not the field order. The
     * no-argument constructor leaves the id at 0 and both strings null until the setters fill
     * them.
     */
    public LockOperateInfo(String commandHead, int devId, String opCode) {
        this.commandHead = commandHead;
        this.devId = devId;
        this.opCode = opCode;
    }

    public int getDevId() {
        return devId;
    }

    public String getCommandHead() {
        return commandHead;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public void setCommandHead(String commandHead) {
        this.commandHead = commandHead;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }
}
