/*
 * Starts an asynchronous card read on the connected device and turns the device's result into an
 * OpenCardReaderEvent for the caller's listener. openCardReader clears lastReaderTypes, queues the
 * request and then stores it in cardReaderTask. The result converter fills lastReaderTypes when a
 * response arrives, and getLastReaderTypes reads it. cancelCardRead cancels whichever request is
 * stored at that moment.
 */
package com.newland.me.module.cardreader;

import com.newland.me.command.cardreader.CardReaderRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.swiper.TradeShowMsg;
import com.newland.mtypex.DeviceOperations;
import com.newland.mtypex.ConnectedDevice;
import com.newland.mtypex.ModuleBase;
import com.newland.mtypex.command.CommandResult;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class CardReaderModule extends ModuleBase implements CardReader {

	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger(CardReaderModule.class);
	
	/**
	 * 当前正在执行的读卡请求
	 * */
	private CardReaderRequest cardReaderTask = null;
	/**
	 * Null until the converter records a response; reset to null at the start of every
	 * openCardReader.
	 */
	private ModuleType[] lastReaderTypes = null;

	public CardReaderModule(ConnectedDevice connectedDevice) {
		super(connectedDevice);
	}
	
	@Override
	public void cancelCardRead() {
		if(cardReaderTask == null){
			return;
		}
		// The field is cleared before cancel runs, so a repeated call finds null and returns
		// without cancelling the same request twice.
		CardReaderRequest task = cardReaderTask;
		cardReaderTask = null;
		task.cancel();
	}

	@Override
	public String getExModuleType() {
		return null;
	}
	
	/**
	 * 获取上次刷卡结果
	 * */
	@Override
	public ModuleType[] getLastReaderTypes() {
		// Returns the stored array itself. It is null before any read, right after a new open, and
		// when the last result produced no response or failed.
		return lastReaderTypes;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_CARDREADER;
	}
	
	@Override
	public ModuleType[] getSupportCardReaderModule() {
		//目前只支持Swipe Card
		return new ModuleType[]{ModuleType.COMMON_SWIPER};
	}
	
	@Override
	public boolean isStandardModule() {
		return true;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void openCardReader(
			ModuleType[] supportModuleTypes, 
			long timeToWait,
			TimeUnit timeUnit, 
			TradeShowMsg tradeShowMsg,
			String profile, 
			BigDecimal amount, 
			String inputAmountPrmpt,
			DeviceEventListener<OpenCardReaderEvent> listener) {
		
		// The conversion truncates to whole seconds, so 2500 milliseconds becomes 2 seconds.
		final int seconds = (int) timeUnit.toSeconds(timeToWait);
		logger.debug("start card reader,timeout:" + seconds);
		// This local shadows the field of the same name; the field is assigned only at the end of
		// the method.
		final CardReaderRequest cardReaderTask = new CardReaderRequest(supportModuleTypes,seconds, tradeShowMsg, profile, amount, inputAmountPrmpt);
		lastReaderTypes = null;
		// The host waits three seconds longer than the read timeout given to the request, so 30
		// seconds becomes 33.
		executeAsync(cardReaderTask, seconds+3,TimeUnit.SECONDS,listener, 
				new DeviceOperations.ResultConverter() {
					@Override
					public DeviceEvent convert(CommandResult result) {
						return buildEvent(result);
					}
					public OpenCardReaderEvent buildEvent(CommandResult result) {
						OpenCardReaderEvent evt;
						try {
							CommandResult cmdRsp = processResult(result);
							// A null processed result yields an event with no module types; an
							// exception yields an event that carries the exception instead.
							if(cmdRsp == null) {
				            	evt = new OpenCardReaderEvent();
				            } else {
				            	CardReaderRequest.StartReadCardResponse resp = (CardReaderRequest.StartReadCardResponse) cmdRsp;
				            	lastReaderTypes = resp.getModuleTypes();
				            	evt = new OpenCardReaderEvent(lastReaderTypes);
				            }
						} catch (Exception e) {
							evt = new OpenCardReaderEvent(e);
						}
		            	return  evt;
		            }
				});
		// Assigned only after executeAsync returns, so a cancelCardRead call before this point
		// finds the previous request or null.
		this.cardReaderTask = cardReaderTask;
	}

}
