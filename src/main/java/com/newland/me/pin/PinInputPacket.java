/*
 * Asks the device for PIN entry with command code 0x1A 0x21, sending a one-byte maximum PIN length
 * and a one-byte timeout. Unlike the plain packets, it extends AbstractRequestPacket and supplies
 * its own CommandRequest, a DeviceCommand. The reply, PinInputResponse, is laid out by index as a
 * function key, an eight-byte random number, a one-byte encrypted length and an eight-byte PIN
 * block, each exposed by a getter.
 */
package com.newland.me.pin;

import com.newland.me.command2.DeviceCommand;
import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.me.command2.converter.IntConverter;
import com.newland.me.command2.converter.PinInputRespKeyConverter;
import com.newland.mtype.module.common.pin.PinInputRespKey;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.packet.AbstractRequestPacket;

/**
 * PIN输入报文
 * <p>
 * 操作要点：
 * 输入PIN密码
 * <p>
 * 详细说明：
 * 此接口主要用于PIN密码输入
 * 
 */
@CommandEntity(code = {0x1A, 0x21},response=PinInputPacket.PinInputResponse.class)
public class PinInputPacket extends AbstractRequestPacket {

	/**
	 * 输入的最大密码长度
	 */
	@CommandField(name = "输入密码的最大长度", index = 0, maxLen = 1, minLen = 1, converter = IntConverter.class)
	private int pinMaxLen;
	/**
	 * 超时的时间
	 */
	@CommandField(name = "", index = 1, maxLen = 1, minLen = 1, converter = IntConverter.class)
	private int timeOut;

	// Both values are declared with a minLen and maxLen of 1, so each is sent in a single byte.
	public PinInputPacket(int pinMaxLen,int timeOut) {
		this.pinMaxLen=pinMaxLen;
		this.timeOut=timeOut;
	}

	// Returns a new DeviceCommand on every call rather than a shared instance.
	@Override
	public CommandRequest getCommandRequest() {
		//设置命令类型
        return new DeviceCommand();
	}
	
	
	@ResponseEntity
	public static class PinInputResponse extends CommandResponse{
		/**
		 * 返回的功能键
		 */
		@CommandField(name="返回的功能键",index=0,maxLen=1,minLen=1,converter=PinInputRespKeyConverter.class)
		private PinInputRespKey resultKey;
		/**
		 * pin的随机数
		 */
		@CommandField(name="",index=1,maxLen=8,minLen=8,converter=ByteArrayConverter.class)
		private byte[] randomNum;
		/**
		 * 加密后的密码长度
		 */
		@CommandField(name="加密后的密码长度",index=2,maxLen=1,minLen=1,converter=IntConverter.class)
		private int encryptLen;
		/**
		 * PIN Block 数据
		 */
		@CommandField(name="",index=3,maxLen=8,minLen=8,converter=ByteArrayConverter.class)
		private byte[] pinBlock;
		
		
		public PinInputRespKey getResultKey() {
			return resultKey;
		}
		public byte[] getRandomNum() {
			return randomNum;
		}
		public int getEncryptLen() {
			return encryptLen;
		}
		public byte[] getPinBlock() {
			return pinBlock;
		}
		
		
	}

}
