/*
 * Builds a beep request from four integers and pairs it with a reply type that declares no fields.
 * Each value sits in a field annotated for IntConverter with a fixed length of two bytes, in the
 * order count, frequency, time per beep and interval, which matches indices 0 to 3.
 */
package com.newland.me.device;

import com.newland.me.command.converter.IntConverter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 
 * 蜂鸣请求
 * 
 */
@CommandEntry(code = { 0b00011101, 0b00000001 }, responseType = BeepRequest.BeepResponse.class)
public class BeepRequest extends AbstractCommand {

	/** 蜂鸣次数 */
	@CommandField(index = 0, codec = IntConverter.class, name = "蜂鸣次数", maxLength = 2, minLength = 2)
	int beepCount;

	/** 蜂鸣频率 */
	@CommandField(index = 1, codec = IntConverter.class, name = "蜂鸣频率", maxLength = 2, minLength = 2)
	int beepFrequency;

	/** 每次蜂鸣时间 */
	@CommandField(index = 2, codec = IntConverter.class, name = "每次蜂鸣时间", maxLength = 2, minLength = 2)
	int beepTime;

	/** 两次蜂鸣时间间隔 */
	@CommandField(index = 3, codec = IntConverter.class, name = "两次蜂鸣时间间隔", maxLength = 2, minLength = 2)
	int beepInterval;

	// Takes the arguments in the same order as the field indices and stores them as given, with no
	// range check here.
	public BeepRequest(int beepCount, int beepFrequency, int beepTime, int beepInterval) {
		this.beepCount = beepCount;
		this.beepFrequency = beepFrequency;
		this.beepTime = beepTime;
		this.beepInterval = beepInterval;
	}

	// The reply declares no fields of its own, so it adds nothing to AbstractResponse.
	@ResponseEntity
	public static class BeepResponse extends AbstractResponse {

	}
}
