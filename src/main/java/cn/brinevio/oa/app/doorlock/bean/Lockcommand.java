package cn.brinevio.oa.app.doorlock.bean;

/**
 * 门锁指令 Bean: the hex command the server builds for the lock, written to it over Bluetooth.
 */
public class Lockcommand {
    private String command;

    public String getCommand() {
        return command;
    }
}
