/*
 * Holds one page visit: the current and previous page, session, enter and leave times, a total
 * time, battery and CPU and memory readings, plus a report tag. Every accessor stores or returns
 * its value unchanged and nothing links fields together, so the caller fills each one. It shares
 * all its fields with PageRecord except reportTag, while PageRecord adds eventType.
 */
package com.cn21.ued.apm.metrics;

import java.util.Date;

/**
 * The page event.
 */
public final class PageEvent {

    public final Date getOperaTime() {
        return operaTime;
    }

    public final void setOperaTime(Date operaTime) {
        this.operaTime = operaTime;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Plain holder. As in PageRecord, setTotalTime keeps the value passed. totalTime is
     * never derived from enterTime and leaveTime: an enter at 1000 ms and a leave at 6000 ms still
     * leave it at 0 until setTotalTime(5000) is called.
     */
    private Date operaTime;
    private String sessionId;
    /**
     * pageMark and pageName describe the current page and prePageMark and prePageName the one
     * before; all four are set separately, so a new event does not pick up the previous event's
     * page by itself.
     */
    private String pageMark;

    public final String getPageMark() {
        return pageMark;
    }

    public final void setPageMark(String pageMark) {
        this.pageMark = pageMark;
    }

    public final String getPageName() {
        return pageName;
    }

    public final void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public final long getTotalTime() {
        return totalTime;
    }

    public final void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public final String getPrePageMark() {
        return prePageMark;
    }

    public final void setPrePageMark(String prePageMark) {
        this.prePageMark = prePageMark;
    }

    public final String getPrePageName() {
        return prePageName;
    }

    public final void setPrePageName(String prePageName) {
        this.prePageName = prePageName;
    }

    private String pageName;
    private long totalTime;

    /**
     * CPU, memory and battery readings are Strings with no unit enforced; each is kept exactly as
     * the caller formatted it.
     */
    private String processCpu;
    private String prePageMark;
    private String prePageName;

    public final String getProcessCpu() {
        return processCpu;
    }

    public final void setProcessCpu(String processCpu) {
        this.processCpu = processCpu;
    }

    public final String getTotalCpu() {
        return totalCpu;
    }

    public final void setTotalCpu(String totalCpu) {
        this.totalCpu = totalCpu;
    }

    public final String getProcessMemory() {
        return processMemory;
    }

    public final void setProcessMemory(String processMemory) {
        this.processMemory = processMemory;
    }

    public final String getFreeMemory() {
        return freeMemory;
    }

    public final void setFreeMemory(String freeMemory) {
        this.freeMemory = freeMemory;
    }

    public final String getTotalMemory() {
        return totalMemory;
    }

    public final void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    /**
     * Returns the stored Date itself, so a caller changing it also changes this event.
     */
    public final Date getEnterTime() {
        return enterTime;
    }

    public final void setEnterTime(Date enterTime) {
        this.enterTime = enterTime;
    }

    public final Date getLeaveTime() {
        return leaveTime;
    }

    public final void setLeaveTime(Date leaveTime) {
        this.leaveTime = leaveTime;
    }

    private String totalCpu;
    private String processMemory;
    private String freeMemory;
    private String totalMemory;
    /**
     * Nothing orders enterTime before leaveTime or requires either to be set; both start as null.
     */
    private Date enterTime;
    private Date leaveTime;

    public final String getBattery() {
        return battery;
    }

    public final void setBattery(String battery) {
        this.battery = battery;
    }

    private String battery;

    public final String getReportTag() {
        return reportTag;
    }

    public final void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    private String reportTag;// 上报标记
}
