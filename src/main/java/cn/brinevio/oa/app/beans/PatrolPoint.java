package cn.brinevio.oa.app.beans;

/**
 * 巡检点：是否按位置（checkPosition为1）、是否按标签（checkTag为1）打卡；selected只是列表里的勾选状态
 */
public class PatrolPoint {

    private long id;
    private String name;
    private int checkPosition;
    private int checkTag;
    private String updateTime;
    private boolean selected;

    public String getName() {
        return name;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public int getCheckTag() {
        return checkTag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
