/*
 * Parses replies to command 0x1e, whose concrete type is only known from the payload's leading
 * bytes. parse runs the base parse first and inspects the payload only when that result is this
 * dispatcher. It then creates the matching reply type, copies pairId, seq, status, extData and the
 * data into it, and calls its handleData. Unknown type bytes are logged and give null.
 */
package com.garbebex.sharkey.protocol.reply.extended;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.command2.SettingResponse;
import com.garbebex.sharkey.crypto.ByteUtils2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * parse 0x1e cmd, 因为0x1e的响应解析需要在其类型确定下才能确定, 所以,设计此类
 * @see {@link ExtendedBaseResp}, {@link ExtendedDataResp}
 * 
 */
public class ExtendedRespDispatcher extends SharkeyCmdResp {
	public static final byte TYPE_NORMAL = 0x00;
	/**
	 * The high bit marks a special variant. It is masked off before the type check, so 0x81 and
	 * 0x01 select the same reply type.
	 */
	public static final byte TYPE_SPECIAL = (byte) 0x80;

	private static final Logger log = LoggerFactory
			.getLogger(ExtendedRespDispatcher.class.getSimpleName());

	public ExtendedRespDispatcher() {
	}

	@Override
	public byte getCmdCode() {
		return 0x1e;
	}

	@Override
	public SharkeyCmdResp parse(byte[] data) {
		SharkeyCmdResp ret = null;

		SharkeyCmdResp original = super.parse(data);
		// Any other result, including null, is returned unchanged and no type bytes are examined.
		if (original == null || !(original instanceof ExtendedRespDispatcher)) {
			return original;
		}

		// A null payload still gives an ExtendedBaseResp, which ignores the null data passed to it
		// below.
		if (this.data == null) {
			log.info(" Code 0x1E resp is null");
			ret = new ExtendedBaseResp();
        } else if (this.data.length >= 2 && this.data[0] == 0x7F) {
			if (this.data[1] == (byte) 0x00) {
				ret = new ExtendedBaseResp();
			} else if (this.data[1] == (byte) 0x01) {
				ret = new SettingResponse();
			} else if (this.data[1] == (byte) 0x04) {
				ret = new ExtendedResp();
			}else{
				log.error("UNKNOW Code 0x1E expend 0x7F TYPE: {}", ByteUtils2.byteToHex(this.data[1]));
				return ret;
			}
		} else if (this.data.length >= 1
				&& (this.data[0] & ~TYPE_SPECIAL) == 0x01) {
			ret = new ExtendedDataResp();
		} else if (this.data.length >= 1
				&& (this.data[0] & ~TYPE_SPECIAL) == 0x02) {
			ret = new ExtendedDataResp();
		} else if (this.data.length >= 1
				&& (this.data[0] & ~TYPE_SPECIAL) == 0x03) {
			ret = new ExtendedDataResp();
		} else {
			// An empty payload is logged as "empty" instead of being indexed, and parse returns
			// null.
			log.error("UNKNOW Code 0x1E TYPE: {}",
					this.data.length > 0 ? ByteUtils2.byteToHex(this.data[0]) : "empty");
			return ret;
		}

		// The header fields are copied before handleData, so the chosen reply sees the same
		// context when it decodes the payload.
		ret.setPairId(pairId);
		ret.setSeq(seq);
		ret.setStatus(status);
		ret.setExtData(extData);
		ret.setData(this.data);
		ret.handleData(this.data);

		return ret;
	}

	/**
	 * Left empty because the payload is handled by the reply object that parse creates.
	 */
	@Override
	public void handleData(byte[] data2) {

	}
}
