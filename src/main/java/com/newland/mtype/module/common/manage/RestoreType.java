package com.newland.mtype.module.common.manage;

/**
 * <pre>
 * 功能: 恢复出厂设置类型。
 * </pre>
 * 
 */
public enum RestoreType {
																
	/** 系统休眠时间 **/
	DORMANCYTIME(1<<0, "系统休眠时间"),
	
	/** 身高 **/
	HEIGHT(1<<1,"身高"),
	
	/** 体重 **/
	WEIGHT(1<<2,"体重"),
	
	/** 性别 **/
	SEX(1<<3,"性别"),
	
	/** 健步步长 **/
	WALK_STEPLENGTH(1<<4,"健步步长"),
	
	/** 跑步步长**/
	RUN_STEPLENGTH(1<<5,"跑步步长"),
	
	/** 运动目标 **/
	SPORT_TARGET(1<<6,"运动目标"),
	
	/** 运动记录 **/
	SPORT_RECORD(1<<7,"运动记录"),
	
	/** 睡眠目标**/
	SLEEP_TARGET(1<<8,"睡眠目标"),
	
	/** 睡眠记录 **/
	SLEEP_RECORD(1<<9,"睡眠记录"),
	
	/** 闹钟0 **/
	ALARM0(1<<10,"闹钟0"),
	
	/** 闹钟1 **/
	ALARM1(1<<11,"闹钟1"),
	
	/** 闹钟2 **/
	ALARM2(1<<12,"闹钟2"),
	
	/** 闹钟3 **/
	ALARM3(1<<13,"闹钟3"),
	
	/** 闹钟4 **/
	ALARM4(1<<14,"闹钟4"),
	
	/** 防丢失提醒 **/
	LOST_REMIND(1<<15,"防丢失提醒"),
	
	/** 设置提醒   **/
	REMIND(1<<16,"设置提醒"),
	
	/** 卡包列表 **/
	CARDPACKAGE_LIST(1<<17,"卡包列表"),
	
	/** 消费记录   **/
	CONSUMRECORDS_LIST(1<<18,"消费记录"),
	
	/** 余额提醒   **/
	BALANCE_REMIND(1<<19,"余额提醒"),

	/** 久坐提醒 **/
	LONGTIMESITTING_REMIND(1<<20,"久坐提醒");
	
	
	/**
	 * Each tag is a distinct bit from 1<<0 to 1<<20, so types can be ORed into one mask within 21
	 * bits. For example, HEIGHT|WEIGHT gives 0x2|0x4 = 0x6.
	 */
	private int tag;
	private String msg;									
	private RestoreType(int tag,String msg){
		this.tag=tag;
		this.msg=msg;
	}
	public String getMsg(){
		return msg;
	}
	public int getTag(){
		return tag;
	}

	
}
