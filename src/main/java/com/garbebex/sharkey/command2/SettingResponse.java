package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.crypto.ByteUtils2;
import com.garbebex.sharkey.command.SharkeyCmdResp;

/**
 * @ClassName: SettingResponse
 * 
 */
public class SettingResponse extends SharkeyCmdResp {

	private int value;

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmdResp#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return 0x1e;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmdResp#handleData(byte[])
	 */
	@Override
	public void handleData(final byte[] data) {
		this.value = ByteUtils2.hexToInt16(ByteUtils2
				.bytesToHex(new byte[] { data[3], data[2] }));
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(final int value) {
		this.value = value;
	}

}
