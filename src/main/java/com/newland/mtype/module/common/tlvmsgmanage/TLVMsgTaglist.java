/*
 * Defines int constants used as TLV tags, all between 0xDF01 and 0xDF7F, grouped into personal
 * data, sport and sleep targets and records, alarms, reminders and card-package queries. RemoteMsg
 * binds its fields to the reminder tags through RMsgDeclareField.
 */
package com.newland.mtype.module.common.tlvmsgmanage;

/**
 * As static final ints set from literals, these are constant expressions, which lets them appear
 * in annotation attributes such as RMsgDeclareField.tag.
 */
public class TLVMsgTaglist {

    /*
     * 个人信息
     */
    public final static int sex_tag = 0xDF03;//性别
    /**
     * Tags don't follow declaration order: height is 0xDF01, weight 0xDF02, and sex, declared
     * above, 0xDF03.
     */
    public final static int height_tag = 0xDF01;//身高 CM
    public final static int weight_tag = 0xDF02;//体重 KG
    /**
     * Walk and run step lengths take 0xDF04 and 0xDF05, right after sex.
     */
    public final static int walksteplength_tag =  0xDF04; //步行步长 CM
    public final static int runsteplength_tag = 0xDF05; //跑步步长 CM

    /*
     * 运动目标
     */
    public final static int currentsporttarget_tag =  0xDF06; //当前运动目标
    /**
     * Each clear tag follows its target tag: sport target 0xDF06 then clear 0xDF07; sleep target
     * 0xDF08 then clear 0xDF09.
     */
    public final static int clearsportrecords = 0xDF07; //清除所有运动记录

    /*
     * 睡眠目标
     */
    public final static int currentsleeptarget_tag =  0xDF08; //当前睡眠目标
    public final static int clearsleeprecords =  0xDF09; //清除所有睡眠记录

    /**
     * Sitting reminder at 0xDF0A ends the settings block; the record block starts at 0xDF20.
     */
    public final static int sittingremind_tag = 0xDF0A; //久坐提醒

    /**
     * Sport records use 0xDF20 for the current day and 0xDF20 + n for history day T-n, so T-1 is
     * 0xDF21 and T-30 is 0xDF3E; 0xDF3F holds the best record.
     */
    public final static int currentsportrecord_tag = 0xDF20; //当前运动记录/进度
    public final static int historysportrecord1_tag = 0xDF21; //历史运动记录T-1
    public final static int historysportrecord2_tag = 0xDF22; //历史运动记录T-2
    public final static int historysportrecord3_tag = 0xDF23; //历史运动记录T-3
    public final static int historysportrecord4_tag = 0xDF24; //历史运动记录T-4
    public final static int historysportrecord5_tag = 0xDF25; //历史运动记录T-5
    public final static int historysportrecord6_tag = 0xDF26; //历史运动记录T-6
    public final static int historysportrecord7_tag = 0xDF27; //历史运动记录T-7
    public final static int historysportrecord8_tag = 0xDF28; //历史运动记录T-8
    public final static int historysportrecord9_tag = 0xDF29; //历史运动记录T-9
    /**
     * The offset is counted in hex, so T-10 is 0xDF20 + 10 = 0xDF2A, and T-16 is 0xDF30.
     */
    public final static int historysportrecord10_tag = 0xDF2A; //历史运动记录T-10
    public final static int historysportrecord11_tag = 0xDF2B; //历史运动记录T-11
    public final static int historysportrecord12_tag = 0xDF2C; //历史运动记录T-12
    public final static int historysportrecord13_tag = 0xDF2D; //历史运动记录T-13
    public final static int historysportrecord14_tag = 0xDF2E; //历史运动记录T-14
    public final static int historysportrecord15_tag = 0xDF2F; //历史运动记录T-15
    public final static int historysportrecord16_tag = 0xDF30; //历史运动记录T-16
    public final static int historysportrecord17_tag = 0xDF31; //历史运动记录T-17
    public final static int historysportrecord18_tag = 0xDF32; //历史运动记录T-18
    public final static int historysportrecord19_tag = 0xDF33; //历史运动记录T-19
    public final static int historysportrecord20_tag = 0xDF34; //历史运动记录T-20
    public final static int historysportrecord21_tag = 0xDF35; //历史运动记录T-21
    public final static int historysportrecord22_tag = 0xDF36; //历史运动记录T-22
    public final static int historysportrecord23_tag = 0xDF37; //历史运动记录T-23
    public final static int historysportrecord24_tag = 0xDF38; //历史运动记录T-24
    public final static int historysportrecord25_tag = 0xDF39; //历史运动记录T-25
    public final static int historysportrecord26_tag = 0xDF3A; //历史运动记录T-26
    public final static int historysportrecord27_tag = 0xDF3B; //历史运动记录T-27
    public final static int historysportrecord28_tag = 0xDF3C; //历史运动记录T-28
    public final static int historysportrecord29_tag = 0xDF3D; //历史运动记录T-29
    public final static int historysportrecord30_tag = 0xDF3E; //历史运动记录T-30
    public final static int effectivesportrecord_tag = 0xDF3F; //当前运动最高记录

    /**
     * Sleep records mirror sport records shifted by 0x20: current 0xDF40, T-n at 0xDF40 + n (T-30
     * at 0xDF5E), best at 0xDF5F.
     */
    public final static int currentsleeprecord_tag = 0xDF40; //当前睡眠记录/进度
    public final static int historysleeprecord1_tag = 0xDF41; //历史睡眠记录T-1
    public final static int historysleeprecord2_tag = 0xDF42; //历史睡眠记录T-2
    public final static int historysleeprecord3_tag = 0xDF43; //历史睡眠记录T-3
    public final static int historysleeprecord4_tag = 0xDF44; //历史睡眠记录T-4
    public final static int historysleeprecord5_tag = 0xDF45; //历史睡眠记录T-5
    public final static int historysleeprecord6_tag = 0xDF46; //历史睡眠记录T-6
    public final static int historysleeprecord7_tag = 0xDF47; //历史睡眠记录T-7
    public final static int historysleeprecord8_tag = 0xDF48; //历史睡眠记录T-8
    public final static int historysleeprecord9_tag = 0xDF49; //历史睡眠记录T-9
    public final static int historysleeprecord10_tag = 0xDF4A; //历史睡眠记录T-10
    public final static int historysleeprecord11_tag = 0xDF4B; //历史睡眠记录T-11
    public final static int historysleeprecord12_tag = 0xDF4C; //历史睡眠记录T-12
    public final static int historysleeprecord13_tag = 0xDF4D; //历史睡眠记录T-13
    public final static int historysleeprecord14_tag = 0xDF4E; //历史睡眠记录T-14
    public final static int historysleeprecord15_tag = 0xDF4F; //历史睡眠记录T-15
    public final static int historysleeprecord16_tag = 0xDF50; //历史睡眠记录T-16
    public final static int historysleeprecord17_tag = 0xDF51; //历史睡眠记录T-17
    public final static int historysleeprecord18_tag = 0xDF52; //历史睡眠记录T-18
    public final static int historysleeprecord19_tag = 0xDF53; //历史睡眠记录T-19
    public final static int historysleeprecord20_tag = 0xDF54; //历史睡眠记录T-20
    public final static int historysleeprecord21_tag = 0xDF55; //历史睡眠记录T-21
    public final static int historysleeprecord22_tag = 0xDF56; //历史睡眠记录T-22
    public final static int historysleeprecord23_tag = 0xDF57; //历史睡眠记录T-23
    public final static int historysleeprecord24_tag = 0xDF58; //历史睡眠记录T-24
    public final static int historysleeprecord25_tag = 0xDF59; //历史睡眠记录T-25
    public final static int historysleeprecord26_tag = 0xDF5A; //历史睡眠记录T-26
    public final static int historysleeprecord27_tag = 0xDF5B; //历史睡眠记录T-27
    public final static int historysleeprecord28_tag = 0xDF5C; //历史睡眠记录T-28
    public final static int historysleeprecord29_tag = 0xDF5D; //历史睡眠记录T-29
    public final static int historysleeprecord30_tag = 0xDF5E; //历史睡眠记录T-30
    public final static int effectivesleeprecord_tag = 0xDF5F; //当前睡眠最高记录

    /*
     * 手环闹钟
     */
    public final static int alarmClock1_tag = 0xDF60; //闹钟1
    /**
     * Alarm n uses 0xDF60 + n − 1, so alarm 1 is 0xDF60 and alarm 5 is 0xDF64.
     */
    public final static int alarmClock2_tag = 0xDF61; //闹钟2
    public final static int alarmClock3_tag = 0xDF62; //闹钟3
    public final static int alarmClock4_tag = 0xDF63; //闹钟4
    public final static int alarmClock5_tag = 0xDF64; //闹钟5

    /**
     * Tags 0xDF70 to 0xDF73 are bound to RemoteMsg's call, short message, social and lost reminder
     * fields.
     */
    public final static int setcallremind=0xDF70;//来电提醒TAG

    public final static int setshortmsgremind=0xDF71;//短信提醒TAG

    public final static int setsocialremind=0xDF72;//提醒消息TAG

    public final static int setlostremind=0xDF73;//防丢提醒消息TAG

    /**
     * Numerically last tag; RemoteMsg stores its value as the two-digit OR of SocialSoftware bits.
     */
    public final static int setremind = 0xDF7F;//设置提醒

    /**
     * 0xDF74 continues the reminder sequence after 0xDF73; no shown field uses it.
     */
    public final static int findbracelet = 0xDF74;//查找手环

    //手环余额提醒TAG
    public  final static int balanceremind = 0xDF12;

    //获取金融卡卡包列表
    public final static int cardpackagelist = 0xDF17;

    /**
     * Card-package tags aren't sequential: info 0xDF10, records 0xDF11, balance reminder 0xDF12,
     * appointment 0xDF14, list 0xDF17.
     */
    public final static int cardpackageinfo = 0xDF10; //当前日期金额（手环中mobpay  卡列表中定位）

    public final static int localconsumerecords = 0xDF11; //当前日期消费记录(手环中mobpay 卡列表中定位)

    /**
     * 指定时间预约发卡
     */
    public final static int commitApponitRecord = 0xDF14;
}
