/*
 * Holds one snapshot of process state: process and thread names, session and time, memory, CPU
 * usage, garbage-collection count, heap size, thread count, frame rate, jank count, frame time and
 * battery. Every measured value is a String stored and returned as given, so units and number
 * formats are left to the code that fills and reads it.
 */
package com.cn21.ued.apm.metrics;

import java.util.Date;

/**
 * The cpu data of the app operation.
 *
 */
public final class ProcessInfo {

    /**
     * processName and threadName are separate values; threadCount is not tied to how many names
     * are set.
     */
    private String processName;
    private Date operaTime;
    private String sessionId;

    /**
     * Memory, CPU and count readings are all text; no setter parses them, so an empty or
     * non-numeric value is kept as it is.
     */
    private String freeMemory;
    private String totalMemory;
    private String cpuUsage;

    private String gcCount;

    public final String getBattery() {
        return battery;
    }

    public final void setBattery(String battery) {
        this.battery = battery;
    }

    /**
     * Returns the stored Date itself, not a copy, so changes made by the caller show up in this
     * snapshot.
     */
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

    public final String getThreadName() {
        return threadName;
    }

    public final void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public final String getProcessName() {
        return processName;
    }

    public final void setProcessName(String processName) {
        this.processName = processName;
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

    public final String getCpuUsage() {
        return cpuUsage;
    }

    public final void setCpuUsage(String cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public final String getGcCount() {
        return gcCount;
    }

    public final void setGcCount(String gcCount) {
        this.gcCount = gcCount;
    }

    public final String getHeapSize() {
        return heapSize;
    }

    public final void setHeapSize(String heapSize) {
        this.heapSize = heapSize;
    }

    public final String getThreadCount() {
        return threadCount;
    }

    public final void setThreadCount(String threadCount) {
        this.threadCount = threadCount;
    }

    private String threadName;

    private String heapSize;

    private String threadCount;

    public final String getFps() {
        return fps;
    }

    public final void setFps(String fps) {
        this.fps = fps;
    }

    public final String getJankCount() {
        return jankCount;
    }

    public final void setJankCount(String jankCount) {
        this.jankCount = jankCount;
    }

    public final String getFrameTime() {
        return frameTime;
    }

    public final void setFrameTime(String frameTime) {
        this.frameTime = frameTime;
    }

    /**
     * fps, jankCount and frameTime are independent Strings; nothing here derives fps from
     * frameTime or checks that they agree.
     */
    private String fps;

    private String jankCount;

    private String frameTime;

    private String battery;

}
