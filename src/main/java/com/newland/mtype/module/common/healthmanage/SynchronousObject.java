/*
 * Selects which records a sync command covers; each constant owns a distinct single bit, so
 * several can be OR-ed into one mask.
 */
package com.newland.mtype.module.common.healthmanage;

/**
 * <pre>
 * 同步命令对应的各个对象
 * </pre>
 */
public enum SynchronousObject {
										
	/** 同步运动记录对象 */
	SPORT_RECORDS(0x01),
	/** 同步睡眠记录对象 */
	SLEEP_RECORDS(0x02),
	/** 同步消费记录对象 */
	CONSUME_RECORDS(0x04),
	/** 同步卡片列表对象 */
	CARDPACKAGE_LIST(0x08);
										
	public int bit;
	
	private SynchronousObject(int bit){
		this.bit=bit;
	}
	public int getBit(){
		return bit;
	}
	
}
