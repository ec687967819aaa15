/*
 * Plain data holder for one query: the queried date, one page of LegworkInNewInfo records, and two
 * user counts. Every field is set and read only through its setter and getter, with no checks.
 */
package cn.brinevio.oa.app.beans;

/**
 * LegworkInNewInfo 总汇
 */
public class LegworkInNewSummaryInfo {

    /**
     * 查询的时间
     */
    private String dutyDate;

    /**
     * 已打卡的人昨的分页数据
     */
    private ListSlice<LegworkInNewInfo> inNewInfo;

    /**
     * Like noInCountUser, it stays 0 until its setter is called, so an unset count cannot be told
     * apart from a real zero.
     */
    private int newInCountUser;

    private int noInCountUser;

    public String getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(String dutyDate) {
        this.dutyDate = dutyDate;
    }

    public int getNewInCountUser() {
        return newInCountUser;
    }

    public void setNewInCountUser(int newInCountUser) {
        this.newInCountUser = newInCountUser;
    }

    public int getNoInCountUser() {
        return noInCountUser;
    }

    public void setNoInCountUser(int noInCountUser) {
        this.noInCountUser = noInCountUser;
    }

    /**
     * May return null if setInNewInfo was never called.
     */
    public ListSlice<LegworkInNewInfo> getInNewInfo() {
        return inNewInfo;
    }

    public void setInNewInfo(ListSlice<LegworkInNewInfo> inNewInfo) {
        this.inNewInfo = inNewInfo;
    }
}
