/*
 * Builds a request that asks the device to start reading cards with chosen reader modules, a
 * timeout and transaction display data, and decodes which modules the device enabled. The
 * constructor folds the ModuleType array into a bit mask and checks the timeout, while
 * StartReadCardResponse maps the reply mask back with the same mask constants. As a linked command
 * it names a follow-up DeviceCommand through getLinkedCommand.
 */
package com.newland.me.command.cardreader;

import com.newland.me.command2.DeviceCommand;
import com.newland.me.command.converter.BigDecimalConverter;
import com.newland.me.command.converter.ByteConverter;
import com.newland.me.command.converter.IntConverter;
import com.newland.me.command.converter.StringConverter;
import com.newland.me.command.converter.TradeShowMsgConverter;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.swiper.TradeShowMsg;
import com.newland.mtypex.command.AbstractLinkedCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandRequest;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDefinition;
import com.newland.mtypex.protocol.ResponseEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 读卡器请求
 *
 */
@CommandEntity(code = {-0x2F, 0x21}, responseClass = CardReaderRequest.StartReadCardResponse.class)
public class CardReaderRequest extends AbstractLinkedCommand {
	/**
	 * <pre>
	 * 读卡模式掩码位信息说明：
	 *           bit0：1  磁条卡读卡模块
	 *           bit1：1  ICC读卡模块
	 * </pre>
	 */
	private static final int MASK_SWIPER = 0x01;
	// Bit 1, value 2; together with MASK_SWIPER, a request for both readers yields a mask of 0x03.
	private static final int MASK_ICCARD = 0x01 << 1;


	// Starts at 0 and only gains bits in the constructor, so an empty module array sends 0.
	@FieldDefinition(name = "读卡模式", index = 0, maxLength = 1, minLength = 1, converter = ByteConverter.class)
	private byte modelMask = 0;
	// Sent as one byte, which is why the constructor rejects values above 255.
	@FieldDefinition(name = "超时时间", index = 1, maxLength = 1, minLength = 1, converter = IntConverter.class)
	private int timeout;

	/**
	 * 交易显示信息
	 */
	@FieldDefinition(name = "交易显示信息模式", index = 2, maxLength = 1, minLength = 1, converter = TradeShowMsgConverter.class)
	private TradeShowMsg tradeShowMsg;

	/**
	 * 交易类型
	 */
	@FieldDefinition(name = "交易类型", index = 3, maxLength = 20, converter = StringConverter.class)
	private String transType;

	/**
	 * 交易金额
	 */
	@FieldDefinition(name = "交易金额", index = 4, maxLength = 10, converter = BigDecimalConverter.class)
	private BigDecimal amount;

	/**
	 * 全屏信息
	 */
	@FieldDefinition(name = "全屏信息", index = 5, maxLength = 44, converter = StringConverter.class)
	private String allMessage;


	/**
	 * 构造函数
	 * 
	 * @param timeout
	 */
	public CardReaderRequest(ModuleType[] moduleTypes, int timeout, TradeShowMsg tradeShowMsg, String transType, BigDecimal amount, String allMessage) {
		// Each module ORs in its bit, so duplicates are harmless: COMMON_SWIPER listed twice still
		// gives 0x01. Any module type other than the two readers aborts construction with
		// IllegalArgumentException.
		for (ModuleType moduleType : moduleTypes) {
			if (moduleType == ModuleType.COMMON_SWIPER) 
				modelMask |= MASK_SWIPER;
			else if(moduleType == ModuleType.COMMON_ICCARD)
				modelMask |= MASK_ICCARD;
			else
				throw new IllegalArgumentException("not supported operation!");
		}
		// The timeout must fit the one-byte field: 255 passes, 256 throws.
		if (timeout > 255) {
			throw new IllegalArgumentException("not supported timeout!"+ timeout);
		}
		this.timeout = timeout;
		this.tradeShowMsg = tradeShowMsg;
		this.transType = transType;
		this.amount = amount;
		this.allMessage = allMessage;
	}

	@ResponseEntity
	public static final class StartReadCardResponse extends CommandResponse {
		@FieldDefinition(name = "开启的读卡模式", index = 0, maxLength = 1, minLength = 1, converter = ByteConverter.class)
		private byte modelMask;

		/**
		 * Tests each bit on its own and lists the swiper before the IC card reader. A reply mask
		 * of 0x02 gives only COMMON_ICCARD, and 0 gives an empty array.
		 */
		public ModuleType[] getModuleTypes() {
			List<ModuleType> types = new ArrayList<ModuleType>();
			if ((modelMask & MASK_SWIPER) != 0)
				types.add(ModuleType.COMMON_SWIPER);
			if ((modelMask & MASK_ICCARD) != 0) {
				types.add(ModuleType.COMMON_ICCARD);
			}
			return types.toArray(new ModuleType[types.size()]);
		}
	}

	// Returns a new DeviceCommand on each call.
	@Override
	public CommandRequest getLinkedCommand() {
		return new DeviceCommand();
	}

}
