/*
 * Holds one page-visit record with the same page, time and resource fields as PageEvent plus an
 * eventType string. The accessors store and return values unchanged, and toString is the only
 * method that reads several fields at once, writing them into a single key=value line laid out
 * like a full device report.
 */
package com.cn21.ued.apm.metrics;

import java.util.Date;

/**
 * The page event record.
 */
public final class PageRecord {

    /**
     * Present here but not in PageEvent; any String is accepted, and toString does not write it.
     */
    private String eventType;

    private String sessionId;
    private String battery;

    /**
     * enterTime and leaveTime are independent Dates; no check orders them or requires both, and
     * each getter returns the stored instance itself.
     */
    private Date enterTime;

    public final String getEventType() {
        return eventType;
    }

    public final void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public final String getBattery() {
        return battery;
    }

    public final void setBattery(String battery) {
        this.battery = battery;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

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

    public final long getTotalTime() {
        return totalTime;
    }

    // stores the given total time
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

    private Date leaveTime;
    /**
     * getTotalTime returns the value last stored by setTotalTime, or 0 if it was never set.
     */
    private long totalTime;
    private String prePageMark;
    private String prePageName;
    /**
     * operaTime is a separate Date from enterTime and leaveTime; setting one does not set the
     * others.
     */
    private Date operaTime;

    public final Date getOperaTime() {
        return operaTime;
    }

    public final void setOperaTime(Date operaTime) {
        this.operaTime = operaTime;
    }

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

    private String processCpu;
    private String totalCpu;
    private String processMemory;
    private String freeMemory;
    private String totalMemory;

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

    private String pageMark;
    private String pageName;

    /**
     * Builds one comma-separated key=value line. Only battery, sessionId, enterTime, leaveTime,
     * totalTime, prePageMark, prePageName, operaTime, the five CPU and memory values, pageMark and
     * pageName come from this record; every other key is fixed text such as imei=null or osType=0.
     * String concatenation prints a null field as null and a Date through its toString, so a
     * record with only battery "80" set starts
     * imei=null,mac=null,createTime=null,apmid=null,battery=80,sessionId=null. Keys and their
     * order are fixed, so anything parsing this line depends on them.
     */
    @Override
    public final String toString() {
        return "imei=null,mac=null,createTime=null,apmid=null,battery="
                + battery + ",sessionId=" + sessionId + ",enterTime=,enterTime=" + enterTime + ",leaveTime="
                + leaveTime + ",totalTime=" + totalTime + ",prePageMark=" + prePageMark + ",prePageName=" + prePageName
                + ",operaTime=" + operaTime + ",IP=null,appChannel=null,productId=null"
                + ",imeiMac=null,userId=null,phoneNum=null,imsi=null,brand=null"
                + ",deviceName=null,screenResolution=null,osType=0"
                + ",osVersion=null,appVersion=null,screenSize=null,netType=null"
                + ",operator=null,country=null,province=null,city=null"
                + ",county=null,coordinate=null,longitude=null,latitude=null"
                + ",processCpu=" + processCpu + ",totalCpu=" + totalCpu + ",processMemory=" + processMemory
                + ",freeMemory=" + freeMemory + ",totalMemory=" + totalMemory + ",pageMark=" + pageMark + ",pageName="
                + pageName + ",status=0,E189cnAppKey=null,E189cnAppUserName=null"
                + ",E189cnAppUserId=null,E189cnAppOpenId=null"
                + "fpsStringList=null";
    }
}
