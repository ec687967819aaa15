package com.newland.mtype.module.common.healthmanage;

/**
 * <pre>
 * 睡眠类型枚举
 *  深睡，浅睡，意识睡眠，清醒
 * </pre>
 */
public enum SleepType {
										
	/** 深睡 */
	DEEP_SLEEP(0),
	/** 浅睡 */
	SHALLOW_SLEEP(1),
	/** 意识睡眠 */
	CONSCIOUSNESS_SLEEP(2),
	/** 清醒 */
	ACTIVITY(3);
										
	/**
	 * Used as a mask against each hour byte in returnHisSleepRecords.
	 */
	private int bit;
	
	private SleepType(int bit){
		this.bit=bit;
	}
	int getBit(){
		return bit;
	}
	
}
