/*
 * Gathers seven app-level values as Strings through setters and reads them back only through
 * toString, which writes them one per line. There are no getters, so the text form is the only way
 * these values leave the object.
 */
package com.cn21.ued.apm.metrics;

import com.cn21.ued.apm.util.StringUtils2;

/**
 * App-Level Aggregated data.
 * 
 */
public final class SummaryReport {

    private String appName;
    private String appVersion;
    private String startTime;
    private String endTime;
    private String duration;
    private String netInfo;
    private String extra;

    @Override
    public final String toString() {
        // Writes appName, appVersion, startTime, endTime, duration, netInfo and extra in that
        // fixed order, each first passed with "-" through StringUtils2.stripControlChars, joined
        // by six newlines with none after extra. What an unset value turns into depends on that
        // helper.
        StringBuffer summary = new StringBuffer();
        summary.append(StringUtils2.stripControlChars(appName, "-")).append("\n");
        summary.append(StringUtils2.stripControlChars(appVersion, "-")).append("\n");
        summary.append(StringUtils2.stripControlChars(startTime, "-")).append("\n");
        summary.append(StringUtils2.stripControlChars(endTime, "-")).append("\n");
        summary.append(StringUtils2.stripControlChars(duration, "-")).append("\n");
        summary.append(StringUtils2.stripControlChars(netInfo, "-")).append("\n");
        summary.append(StringUtils2.stripControlChars(extra, "-"));
        return summary.toString();
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setNetInfo(String netInfo) {
        this.netInfo = netInfo;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }
}
