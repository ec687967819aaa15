/*
 * Sends an ACTION_DATA payload of two byte-reversed keys followed by an unreversed checksum, with
 * timeoutMs 15000 and maxRetry 1. The constructor prepares the keys, buildData concatenates the
 * parts, and the reply decodes as OtaDataResponse.
 */
package com.garbebex.sharkey.ota.response;

import com.garbebex.sharkey.command.SharkeyCmd;
import org.apache.commons.lang3.ArrayUtils;

public class OtaDataCommand extends SharkeyCmd<OtaDataResponse> {

	private  byte[] keyA;
	private  byte[] keyB;
	private  byte[] checksum;

	public OtaDataCommand(byte[] keyA, byte[] keyB, byte[] checksum) {
		retryCount = 0;
		timeoutMs = 15000;
		maxRetry = 1;
		// The fields hold the caller's own arrays and the reversals below work in place, so the
		// caller's keyA and keyB end up reversed too; {01,02,03} becomes {03,02,01}.
		this.keyB = keyB;
		this.keyA = keyA;
		this.checksum = checksum;
		// checksum is sent in the given byte order
		ArrayUtils.reverse(this.keyB);
		ArrayUtils.reverse(this.keyA);
	}

	@Override
	public byte getCmdCode() {
		return 119;
	}


	@Override
	public int getFlags() {
		return 1;
	}

	@Override
	public byte[] buildData() {
		// Layout is action byte, keyA, keyB, checksum; ArrayUtils.addAll skips a null part, and
		// keys stored through the setters go out unreversed.
		byte[] bytes = ArrayUtils.addAll(
				ArrayUtils.addAll(
						ArrayUtils.addAll(
								new byte[]{OtaConstants.ACTION_DATA}, keyA),
						keyB),
				checksum);
		return bytes;
	}

	@Override
	protected Class<OtaDataResponse> getResponseClass() {
		return OtaDataResponse.class;
	}

	public byte[] getKeyA() {
		return keyA;
	}

	public void setKeyA(byte[] keyA) {
		this.keyA = keyA;
	}

	public byte[] getKeyB() {
		return keyB;
	}

	public void setKeyB(byte[] keyB) {
		this.keyB = keyB;
	}

	public byte[] getChecksum() {
		return checksum;
	}

	public void setChecksum(byte[] checksum) {
		this.checksum = checksum;
	}
}
