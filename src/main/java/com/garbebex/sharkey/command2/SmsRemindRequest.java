package com.garbebex.sharkey.command2;

import java.io.UnsupportedEncodingException;

import com.garbebex.sharkey.crypto.ByteUtils2;
import com.garbebex.sharkey.command.SharkeyCmd;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: SmsRemindRequest
 * @Description: 短信提醒指令
 * 
 */
public class SmsRemindRequest extends SharkeyCmd<SmsRemindResponse>{

	private static final Logger LOG = LoggerFactory.getLogger(SmsRemindRequest.class
			.getSimpleName());
	
	private String message;
	
	/**
	 * @param message
	 */
	public SmsRemindRequest(String message) {
		this.message = message;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return 0x01;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#buildData()
	 */
	@Override
	public byte[] buildData() {
		byte[] toData = null;
		try {
			String rightStr;  
			if(message != null){  
			    rightStr =  ByteUtils2.bytesToHex(message.getBytes("utf-8"));  
			}else{  
			    rightStr = "";  
			}  			
			String headStr =  ByteUtils2.bytesToHex(new byte[] { 0x01, 0x01, 0x01 });
			String newSmsStr = headStr + rightStr;
			toData =  ByteUtils2.hexToBytes(newSmsStr);
		} catch (UnsupportedEncodingException e) {  
		    LOG.error("send smsRemindCmd error!",e);
		}  
		return toData;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getResponseClass()
	 */
	@Override
	protected Class<SmsRemindResponse> getResponseClass() {
		return SmsRemindResponse.class;
	}

}
