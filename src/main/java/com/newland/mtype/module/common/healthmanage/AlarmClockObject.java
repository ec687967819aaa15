package com.newland.mtype.module.common.healthmanage;

import java.util.List;

/**
 * One alarm of the band: time (HHmm), repeat days, and the tip it shows with its length.
 */
public class AlarmClockObject {

    private String time;
    private List<DaysOfPerWeek> repeatDays;
    private int tipsLength;
    private String tip;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<DaysOfPerWeek> getRepeatDays() {
        return repeatDays;
    }

    public void setRepeatDays(List<DaysOfPerWeek> repeatDays) {
        this.repeatDays = repeatDays;
    }

    public int getTipsLength() {
        return tipsLength;
    }

    public void setTipsLength(int tipsLength) {
        this.tipsLength = tipsLength;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
