/*
 * Holds a wearable's personal settings and health records as hex-text fields. Each field is tied
 * by its DeclareField annotation to a TLV tag, with length limits, for the AbstractTlvPackage
 * base. Setters turn plain Java values into that hex text: numbers go through Integer.toHexString,
 * sex becomes a two-digit code, sync choices become an OR-ed bit mask, and alarm and
 * sitting-remind objects go through ObjectManagerUtil. Getters reverse this, either parsing the
 * hex back into Integers or passing the raw text to ObjectManagerUtil to build alarm,
 * sitting-remind, sleep-map or sport-record objects. The RESPONSE-marked record fields have no
 * setters in this class.
 */
package com.newland.mtype.module.common.healthmanage;

import com.newland.mtype.module.common.manage.FieldType;
import com.newland.mtype.util.ISOUtils;

import java.util.Map;

/**
 * <p>
 * Description: 个人信息参数
 * <p>
 * </p>
 */
public class HealthParam extends AbstractTlvPackage {

    // 闹钟1
    @DeclareField(tag = 0xDF60, maxLength = 32)
    private String alarmClock1;

    // 闹钟2
    @DeclareField(tag = 0xDF61, maxLength = 32)
    private String alarmClock2;

    // 闹钟3
    @DeclareField(tag = 0xDF62, maxLength = 32)
    private String alarmClock3;

    // 闹钟4
    @DeclareField(tag = 0xDF63, maxLength = 32)
    private String alarmClock4;

    // 闹钟5
    @DeclareField(tag = 0xDF64, maxLength = 32)
    private String alarmClock5;

    // 当前睡眠目标
    @DeclareField(tag = 0xDF08, minLength = 4, maxLength = 4)
    private String curSleepGoal;

    // 当前睡眠数据
    @DeclareField(tag = 0xDF40, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String curSleepRecords;

    // 当前运动目标
    @DeclareField(tag = 0xDF06, minLength = 8, maxLength = 8)
    private String curSportGoal;

    // 当前运动数据
    @DeclareField(tag = 0xDF20, fieldType = FieldType.RESPONSE)
    private String curSportRecords;

    // 身高
    @DeclareField(tag = 0xDF01, minLength = 2, maxLength = 2)
    private String height;

    // 历史睡眠数据1
    @DeclareField(tag = 0xDF41, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords1;

    // 历史睡眠数据10
    @DeclareField(tag = 0xDF4A, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords10;

    // 历史睡眠数据11
    @DeclareField(tag = 0xDF4B, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords11;

    // 历史睡眠数据12
    @DeclareField(tag = 0xDF4C, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords12;

    // 历史睡眠数据13
    @DeclareField(tag = 0xDF4D, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords13;

    // 历史睡眠数据14
    @DeclareField(tag = 0xDF4E, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords14;

    // 历史睡眠数据15
    @DeclareField(tag = 0xDF4F, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords15;

    // 历史睡眠数据16
    @DeclareField(tag = 0xDF50, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords16;

    // 历史睡眠数据17
    @DeclareField(tag = 0xDF51, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords17;

    // 历史睡眠数据18
    @DeclareField(tag = 0xDF52, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords18;

    // 历史睡眠数据19
    @DeclareField(tag = 0xDF53, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords19;

    // 历史睡眠数据2
    @DeclareField(tag = 0xDF42, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords2;

    // 历史睡眠数据20
    @DeclareField(tag = 0xDF54, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords20;

    // 历史睡眠数据21
    @DeclareField(tag = 0xDF55, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords21;

    // 历史睡眠数据22
    @DeclareField(tag = 0xDF56, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords22;

    // 历史睡眠数据23
    @DeclareField(tag = 0xDF57, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords23;

    // 历史睡眠数据24
    @DeclareField(tag = 0xDF58, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords24;

    // 历史睡眠数据25
    @DeclareField(tag = 0xDF59, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords25;

    // 历史睡眠数据26
    @DeclareField(tag = 0xDF5A, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords26;

    // 历史睡眠数据27
    @DeclareField(tag = 0xDF5B, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords27;

    // 历史睡眠数据28
    @DeclareField(tag = 0xDF5C, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords28;

    // 历史睡眠数据29
    @DeclareField(tag = 0xDF5D, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords29;

    // 历史睡眠数据3
    @DeclareField(tag = 0xDF43, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords3;

    // 历史睡眠数据30
    @DeclareField(tag = 0xDF5E, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords30;

    // 历史睡眠数据31
    @DeclareField(tag = 0xDF5F, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords31;

    // 历史睡眠数据4
    @DeclareField(tag = 0xDF44, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords4;

    // 历史睡眠数据5
    @DeclareField(tag = 0xDF45, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords5;

    // 历史睡眠数据6
    @DeclareField(tag = 0xDF46, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords6;

    // 历史睡眠数据7
    @DeclareField(tag = 0xDF47, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords7;

    // 历史睡眠数据8
    @DeclareField(tag = 0xDF48, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords8;

    // 历史睡眠数据9
    @DeclareField(tag = 0xDF49, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSleepRecords9;

    // 历史运动数据1
    @DeclareField(tag = 0xDF21, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords1;

    // 历史运动数据10
    @DeclareField(tag = 0xDF2A, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords10;

    // 历史运动数据11
    @DeclareField(tag = 0xDF2B, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords11;

    // 历史运动数据12
    @DeclareField(tag = 0xDF2C, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords12;

    // 历史运动数据13
    @DeclareField(tag = 0xDF2D, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords13;

    // 历史运动数据14
    @DeclareField(tag = 0xDF2E, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords14;

    // 历史运动数据15
    @DeclareField(tag = 0xDF2F, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords15;

    // 历史运动数据16
    @DeclareField(tag = 0xDF30, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords16;

    // 历史运动数据17
    @DeclareField(tag = 0xDF31, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords17;

    // 历史运动数据18
    @DeclareField(tag = 0xDF32, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords18;

    // 历史运动数据19
    @DeclareField(tag = 0xDF33, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords19;

    // 历史运动数据2
    @DeclareField(tag = 0xDF22, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords2;

    // 历史运动数据20
    @DeclareField(tag = 0xDF34, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords20;

    // 历史运动数据21
    @DeclareField(tag = 0xDF35, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords21;

    // 历史运动数据22
    @DeclareField(tag = 0xDF36, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords22;

    // 历史运动数据23
    @DeclareField(tag = 0xDF37, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords23;

    // 历史运动数据24
    @DeclareField(tag = 0xDF38, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords24;

    // 历史运动数据25
    @DeclareField(tag = 0xDF39, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords25;

    // 历史运动数据26
    @DeclareField(tag = 0xDF3A, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords26;

    // 历史运动数据27
    @DeclareField(tag = 0xDF3B, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords27;

    // 历史运动数据28
    @DeclareField(tag = 0xDF3C, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords28;

    // 历史运动数据29
    @DeclareField(tag = 0xDF3D, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords29;

    // 历史运动数据3
    @DeclareField(tag = 0xDF23, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords3;

    // 历史运动数据30
    @DeclareField(tag = 0xDF3E, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords30;

    // 历史运动数据31
    @DeclareField(tag = 0xDF3F, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords31;

    // 历史运动数据4
    @DeclareField(tag = 0xDF24, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords4;

    // 历史运动数据5
    @DeclareField(tag = 0xDF25, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords5;

    // 历史运动数据6
    @DeclareField(tag = 0xDF26, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords6;

    // 历史运动数据7
    @DeclareField(tag = 0xDF27, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords7;

    // 历史运动数据8
    @DeclareField(tag = 0xDF28, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords8;

    // 历史运动数据9
    @DeclareField(tag = 0xDF29, fieldType = FieldType.RESPONSE, maxLength = 1024)
    private String hisSportRecords9;

    // 跑步步长
    @DeclareField(tag = 0xDF05, minLength = 2, maxLength = 2)
    private String runStepLength;

    // 性别
    @DeclareField(tag = 0xDF03, minLength = 2, maxLength = 2)
    private String sex;

    // 久坐提醒
    @DeclareField(tag = 0xDF0A, minLength = 8, maxLength = 8)
    private String sittingRemind;

    // 睡眠清零，清零重置为00
    @DeclareField(tag = 0xDF09, minLength = 2, maxLength = 2)
    private String sleepReset;

    // 运动清零，清零重置为00
    @DeclareField(tag = 0xDF07, minLength = 2, maxLength = 2, fieldType = FieldType.REQUEST)
    private String sportReset;

    // 同步设置
    @DeclareField(tag = 0xDF0F, minLength = 8, maxLength = 8)
    private String synchronous;

    // 行走步长
    @DeclareField(tag = 0xDF04, minLength = 2, maxLength = 2)
    private String walkStepLength;

    // 体重
    @DeclareField(tag = 0xDF02, minLength = 2, maxLength = 2)
    private String weight;

    /**
     * Builds an alarm object from the text in alarmClock1 (tag 0xDF60) by handing it to
     * ObjectManagerUtil. What comes back for a null or malformed field depends on that helper. The
     * text normally comes from setAlarmClock1, which encodes through dealAlarmClock.
     */
    public AlarmClockObject getAlarmClock1() {
        return ObjectManagerUtil.returnAlarmClockObject(this.alarmClock1);
    }

    /**
     * Same conversion for the second alarm slot, tag 0xDF61.
     */
    public AlarmClockObject getAlarmClock2() {
        return ObjectManagerUtil.returnAlarmClockObject(this.alarmClock2);
    }

    /**
     * Same conversion for the third alarm slot, tag 0xDF62.
     */
    public AlarmClockObject getAlarmClock3() {
        return ObjectManagerUtil.returnAlarmClockObject(this.alarmClock3);
    }

    /**
     * Same conversion for the fourth alarm slot, tag 0xDF63.
     */
    public AlarmClockObject getAlarmClock4() {
        return ObjectManagerUtil.returnAlarmClockObject(this.alarmClock4);
    }

    /**
     * Same conversion for the fifth alarm slot, tag 0xDF64, the highest alarm tag.
     */
    public AlarmClockObject getAlarmClock5() {
        return ObjectManagerUtil.returnAlarmClockObject(this.alarmClock5);
    }

    /**
     * Returns the stored hex text unparsed, unlike the other numeric getters. After
     * setCurSleepGoal(480) this gives "1e0", not 480, so callers must parse it themselves.
     */
    public String getCurSleepGoal() {
        return curSleepGoal;
    }

    /**
     * Parses current sleep data (tag 0xDF40) with the same helper used for the history slots, so
     * current and historical sleep share one nested-map shape.
     */
    public Map<String, Map<String, SleepType>> getCurSleepRecords() {
        return ObjectManagerUtil.returnHisSleepRecords(this.curSleepRecords);
    }

    /**
     * Parses as a long and then narrows to int, because the 8-digit hex field can exceed
     * Integer.MAX_VALUE, and Integer.valueOf with radix 16 would throw on such values. The cast
     * keeps the low 32 bits: "0000ea60" gives 60000, while "ffffffff" gives 4294967295 and then
     * -1. A null field gives null; non-hex text throws NumberFormatException.
     */
    public Integer getCurSportGoal() {
        return this.curSportGoal == null ? null : (int) Long.parseLong(this.curSportGoal, 16);
    }

    /**
     * Current sport data (tag 0xDF20) is parsed into HisSportRecordsObject, the same type the
     * thirty-one history slots return.
     */
    public HisSportRecordsObject getCurSportRecords() {
        return ObjectManagerUtil.returnSportRecordsObject(this.curSportRecords);
    }

    /**
     * A null field stays null; otherwise the hex is parsed in either letter case, so "aa" or "AA"
     * both give 170. Non-hex text throws NumberFormatException.
     */
    public Integer getHeight() {
        return this.height == null ? null : Integer.valueOf(this.height, 16);
    }

    /**
     * History sleep slot n uses tag 0xDF40 plus n, so slot 1 is 0xDF41. The text goes through the
     * same parser as current sleep data, including when the slot is still null.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords1() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords1);
    }

    /**
     * Slot 10 maps to 0xDF40 + 10 = 0xDF4A.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords10() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords10);
    }

    /**
     * Slot 11, tag 0xDF4B.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords11() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords11);
    }

    /**
     * Slot 12, tag 0xDF4C.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords12() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords12);
    }

    /**
     * Slot 13, tag 0xDF4D.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords13() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords13);
    }

    /**
     * Slot 14, tag 0xDF4E.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords14() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords14);
    }

    /**
     * Slot 15, tag 0xDF4F.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords15() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords15);
    }

    /**
     * Slot 16 crosses into the next tag byte: 0xDF40 + 16 = 0xDF50.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords16() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords16);
    }

    /**
     * Slot 17, tag 0xDF51.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords17() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords17);
    }

    /**
     * Slot 18, tag 0xDF52.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords18() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords18);
    }

    /**
     * Slot 19, tag 0xDF53.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords19() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords19);
    }

    /**
     * Slot 2, tag 0xDF42; the getters are declared in string order, not numeric order.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords2() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords2);
    }

    /**
     * Slot 20, tag 0xDF54.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords20() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords20);
    }

    /**
     * Slot 21, tag 0xDF55.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords21() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords21);
    }

    /**
     * Slot 22, tag 0xDF56.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords22() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords22);
    }

    /**
     * Slot 23, tag 0xDF57.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords23() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords23);
    }

    /**
     * Slot 24, tag 0xDF58.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords24() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords24);
    }

    /**
     * Slot 25, tag 0xDF59.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords25() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords25);
    }

    /**
     * Slot 26, tag 0xDF5A.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords26() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords26);
    }

    /**
     * Slot 27, tag 0xDF5B.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords27() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords27);
    }

    /**
     * Slot 28, tag 0xDF5C.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords28() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords28);
    }

    /**
     * Slot 29, tag 0xDF5D.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords29() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords29);
    }

    /**
     * Slot 3, tag 0xDF43.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords3() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords3);
    }

    /**
     * Slot 30, tag 0xDF5E.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords30() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords30);
    }

    /**
     * Slot 31, tag 0xDF5F, the last sleep slot; the next tag up, 0xDF60, belongs to the first
     * alarm.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords31() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords31);
    }

    /**
     * Slot 4, tag 0xDF44.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords4() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords4);
    }

    /**
     * Slot 5, tag 0xDF45.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords5() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords5);
    }

    /**
     * Slot 6, tag 0xDF46.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords6() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords6);
    }

    /**
     * Slot 7, tag 0xDF47.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords7() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords7);
    }

    /**
     * Slot 8, tag 0xDF48.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords8() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords8);
    }

    /**
     * Slot 9, tag 0xDF49.
     */
    public Map<String, Map<String, SleepType>> getHisSleepRecords9() {
        return ObjectManagerUtil.returnHisSleepRecords(this.hisSleepRecords9);
    }

    /**
     * History sport slot n uses tag 0xDF20 plus n, so slot 1 is 0xDF21. The text is parsed by the
     * same helper as current sport data.
     */
    public HisSportRecordsObject getHisSportRecords1() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords1);
    }

    /**
     * Slot 10 maps to 0xDF20 + 10 = 0xDF2A.
     */
    public HisSportRecordsObject getHisSportRecords10() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords10);
    }

    /**
     * Slot 11, tag 0xDF2B.
     */
    public HisSportRecordsObject getHisSportRecords11() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords11);
    }

    /**
     * Slot 12, tag 0xDF2C.
     */
    public HisSportRecordsObject getHisSportRecords12() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords12);
    }

    /**
     * Slot 13, tag 0xDF2D.
     */
    public HisSportRecordsObject getHisSportRecords13() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords13);
    }

    /**
     * Slot 14, tag 0xDF2E.
     */
    public HisSportRecordsObject getHisSportRecords14() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords14);
    }

    /**
     * Slot 15, tag 0xDF2F.
     */
    public HisSportRecordsObject getHisSportRecords15() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords15);
    }

    /**
     * Slot 16 moves to the next tag byte: 0xDF20 + 16 = 0xDF30.
     */
    public HisSportRecordsObject getHisSportRecords16() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords16);
    }

    /**
     * Slot 17, tag 0xDF31.
     */
    public HisSportRecordsObject getHisSportRecords17() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords17);
    }

    /**
     * Slot 18, tag 0xDF32.
     */
    public HisSportRecordsObject getHisSportRecords18() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords18);
    }

    /**
     * Slot 19, tag 0xDF33.
     */
    public HisSportRecordsObject getHisSportRecords19() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords19);
    }

    /**
     * Slot 2, tag 0xDF22.
     */
    public HisSportRecordsObject getHisSportRecords2() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords2);
    }

    /**
     * Slot 20, tag 0xDF34.
     */
    public HisSportRecordsObject getHisSportRecords20() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords20);
    }

    /**
     * Slot 21, tag 0xDF35.
     */
    public HisSportRecordsObject getHisSportRecords21() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords21);
    }

    /**
     * Slot 22, tag 0xDF36.
     */
    public HisSportRecordsObject getHisSportRecords22() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords22);
    }

    /**
     * Slot 23, tag 0xDF37.
     */
    public HisSportRecordsObject getHisSportRecords23() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords23);
    }

    /**
     * Slot 24, tag 0xDF38.
     */
    public HisSportRecordsObject getHisSportRecords24() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords24);
    }

    /**
     * Slot 25, tag 0xDF39.
     */
    public HisSportRecordsObject getHisSportRecords25() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords25);
    }

    /**
     * Slot 26, tag 0xDF3A.
     */
    public HisSportRecordsObject getHisSportRecords26() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords26);
    }

    /**
     * Slot 27, tag 0xDF3B.
     */
    public HisSportRecordsObject getHisSportRecords27() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords27);
    }

    /**
     * Slot 28, tag 0xDF3C.
     */
    public HisSportRecordsObject getHisSportRecords28() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords28);
    }

    /**
     * Slot 29, tag 0xDF3D.
     */
    public HisSportRecordsObject getHisSportRecords29() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords29);
    }

    /**
     * Slot 3, tag 0xDF23.
     */
    public HisSportRecordsObject getHisSportRecords3() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords3);
    }

    /**
     * Slot 30, tag 0xDF3E.
     */
    public HisSportRecordsObject getHisSportRecords30() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords30);
    }

    /**
     * Slot 31, tag 0xDF3F, the last sport slot; the next tag up, 0xDF40, holds current sleep data.
     */
    public HisSportRecordsObject getHisSportRecords31() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords31);
    }

    /**
     * Slot 4, tag 0xDF24.
     */
    public HisSportRecordsObject getHisSportRecords4() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords4);
    }

    /**
     * Slot 5, tag 0xDF25.
     */
    public HisSportRecordsObject getHisSportRecords5() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords5);
    }

    /**
     * Slot 6, tag 0xDF26.
     */
    public HisSportRecordsObject getHisSportRecords6() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords6);
    }

    /**
     * Slot 7, tag 0xDF27.
     */
    public HisSportRecordsObject getHisSportRecords7() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords7);
    }

    /**
     * Slot 8, tag 0xDF28.
     */
    public HisSportRecordsObject getHisSportRecords8() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords8);
    }

    /**
     * Slot 9, tag 0xDF29.
     */
    public HisSportRecordsObject getHisSportRecords9() {
        return ObjectManagerUtil.returnSportRecordsObject(this.hisSportRecords9);
    }

    /**
     * Parses the hex step length the same way as height: "4b" gives 75, and a null field gives
     * null.
     */
    public Integer getRunStepLength() {
        return this.runStepLength == null ? null : Integer.valueOf(this.runStepLength, 16);
    }

    /**
     * Only the exact code "00" maps to 女. "01", any other code and a null field all give 男, so a
     * never-set sex reads as 男 rather than null.
     */
    public String getSex() {
        return "00".equals(this.sex) ? "女" : "男";
    }

    /**
     * Turns the text under tag 0xDF0A into a SittingRemindObject via ObjectManagerUtil. The text
     * normally comes from setSittingRemind through dealSittingRemindObject.
     */
    public SittingRemindObject getSittingRemind() {
        return ObjectManagerUtil.returnSittingRemindObject(this.sittingRemind);
    }

    /**
     * Parses hex into an Integer; "46" gives 70, and a null field gives null.
     */
    public Integer getWalkStepLength() {
        return this.walkStepLength == null ? null : Integer.valueOf(this.walkStepLength, 16);
    }

    /**
     * Parses hex into an Integer; "3c" gives 60, and a null field gives null.
     */
    public Integer getWeight() {
        return this.weight == null ? null : Integer.valueOf(this.weight, 16);
    }

    /**
     * Encodes the alarm object to text with dealAlarmClock and stores it for tag 0xDF60;
     * getAlarmClock1 reverses it through returnAlarmClockObject.
     */
    public void setAlarmClock1(AlarmClockObject alarmClock) {
        this.alarmClock1 = ObjectManagerUtil.dealAlarmClock(alarmClock);
    }

    /**
     * Same encoding, stored for tag 0xDF61.
     */
    public void setAlarmClock2(AlarmClockObject alarmClock) {
        this.alarmClock2 = ObjectManagerUtil.dealAlarmClock(alarmClock);
    }

    /**
     * Same encoding, stored for tag 0xDF62.
     */
    public void setAlarmClock3(AlarmClockObject alarmClock) {
        this.alarmClock3 = ObjectManagerUtil.dealAlarmClock(alarmClock);
    }

    /**
     * Same encoding, stored for tag 0xDF63.
     */
    public void setAlarmClock4(AlarmClockObject alarmClock) {
        this.alarmClock4 = ObjectManagerUtil.dealAlarmClock(alarmClock);
    }

    /**
     * Same encoding, stored for tag 0xDF64.
     */
    public void setAlarmClock5(AlarmClockObject alarmClock) {
        this.alarmClock5 = ObjectManagerUtil.dealAlarmClock(alarmClock);
    }

    /**
     * Integer.toHexString gives lowercase hex with no leading zeros, so 480 becomes "1e0". A
     * negative goal becomes eight two's-complement digits, so -1 becomes "ffffffff".
     */
    public void setCurSleepGoal(int goal) {
        this.curSleepGoal = Integer.toHexString(goal);
    }

    /**
     * 60000 is stored as "ea60"; getCurSportGoal parses it back to 60000.
     */
    public void setCurSportGoal(int goal) {
        this.curSportGoal = Integer.toHexString(goal);
    }

    /**
     * 170 is stored as "aa" and read back as 170 by getHeight. Any zero padding is left to code
     * outside this method.
     */
    public void setHeight(int height) {
        this.height = Integer.toHexString(height);
    }

    /**
     * 75 is stored as "4b"; getRunStepLength reverses it.
     */
    public void setRunStepLength(int step) {
        this.runStepLength = Integer.toHexString(step);
    }

    /**
     * The literal is the receiver of equals, so a null argument does not throw. Only exact "女"
     * yields "00"; null, "男" and any other text yield "01", matching the getter's two-way mapping.
     */
    public void setSex(String sex) {
        this.sex = "女".equals(sex) ? "00" : "01";
    }

    /**
     * Encodes the reminder into the text for tag 0xDF0A via dealSittingRemindObject;
     * getSittingRemind reverses it.
     */
    public void setSittingRemind(SittingRemindObject obj) {
        this.sittingRemind = ObjectManagerUtil.dealSittingRemindObject(obj);
    }

    /**
     * Writes the reset code for tag 0xDF09. No getter reads this field, so the value is only set
     * here.
     */
    public void setSleepReset() {
        this.sleepReset = "00";
    }

    /**
     * Writes the reset code for tag 0xDF07, the one field in this class declared REQUEST-only.
     */
    public void setSportReset() {
        this.sportReset = "00";
    }

    /**
     * Folds the chosen sync options into one bit mask stored as hex for tag 0xDF0F. A null array,
     * or a null element, throws NullPointerException before the field changes.
     */
    public void setSynchronous(SynchronousObject[] synchronous) {
        // Starting at zero means an empty array still stores a value: "0" padded to "0000", which
        // clears every option.
        int ret = 0;
        for (SynchronousObject sycn : synchronous) {
            // OR merges each option's bit, so repeating an option changes nothing. For example,
            // options with bits 1 and 4 give 5.
            ret |= sycn.getBit();
        }
        // Left-pads the hex with '0' to four characters, so a mask of 5 becomes "0005". A mask
        // needing more than four hex digits is passed to padleft unshortened.
        this.synchronous = ISOUtils.padleft(Integer.toHexString(ret), 4, '0');
    }

    /**
     * 70 is stored as "46"; getWalkStepLength reverses it.
     */
    public void setWalkStepLength(int step) {
        this.walkStepLength = Integer.toHexString(step);
    }

    /**
     * 60 is stored as "3c"; getWeight reverses it.
     */
    public void setWeight(int weight) {
        this.weight = Integer.toHexString(weight);
    }
}
