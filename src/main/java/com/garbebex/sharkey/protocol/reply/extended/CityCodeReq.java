/*
 * Builds a 0x1e request carrying a two-byte city code. The payload is 0x7F 0x00 followed by the
 * city code bytes in reverse order, and the reply is mapped to ExtendedBaseResp.
 */
package com.garbebex.sharkey.protocol.reply.extended;

import com.garbebex.sharkey.command.SharkeyCmd;
import org.apache.commons.lang3.ArrayUtils;

public class CityCodeReq extends SharkeyCmd<ExtendedBaseResp> {

	private byte[] cityCode;

	public CityCodeReq(byte[] cityCode) {
		// Codes that are null or not exactly two bytes are rejected at construction, so buildData
		// can always index 0 and 1.
		if (cityCode == null || cityCode.length != 2) {
			throw new IllegalArgumentException("cityCode error!!");
		} else {
			// The array is stored by reference, so later changes by the caller reach the payload.
			this.cityCode = cityCode;
		}
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return (byte) 0x1e;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#buildData()
	 */
	@Override
	public byte[] buildData() {
		byte[] bytes = new byte[] { (byte) 0x7f, 0x00 };
		// The bytes are swapped: cityCode {0x01, 0x02} gives the payload 7F 00 02 01.
		bytes = ArrayUtils.add(bytes, cityCode[1]);
		bytes = ArrayUtils.addAll(bytes, cityCode[0]);
		return bytes;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getResponseClass()
	 */
	@Override
	protected Class<ExtendedBaseResp> getResponseClass() {
		return ExtendedBaseResp.class;
	}

}
