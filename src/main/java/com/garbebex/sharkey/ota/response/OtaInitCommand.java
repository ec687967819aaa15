/*
 * Builds the ACTION_INIT payload from two keys and a checksum, each reversed in place at
 * construction, and the reply decodes as OtaInitResponse. buildFlags separately turns two booleans
 * into a bit mask and converts it with ByteUtils2.intToBytes.
 */
package com.garbebex.sharkey.ota.response;

import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.crypto.ByteUtils2;
import org.apache.commons.lang3.ArrayUtils;

public class OtaInitCommand extends SharkeyCmd<OtaInitResponse> {

	private  byte[] keyA;
	private  byte[] keyB;
	private  byte[] checksum;

	// bit 0 set for the first flag, bit 1 for the second; at least one must be set
	public static final byte[] buildFlags(boolean isFirstTime, boolean isLastTime) {
		// isFirstTime alone gives 1, isLastTime alone gives 2, and both give 3.
		if(!isFirstTime && !isLastTime)
			throw new IllegalArgumentException("arg should be at least one true val!");
		int flags =0;
		if(isFirstTime)
			flags |= FLAG_FIRST;
		if(isLastTime)
			flags |= FLAG_SECOND;
		return ByteUtils2.intToBytes(flags);
	}

	/**
	 * These are compile-time constants, so buildFlags above can use them.
	 */
	private final static int FLAG_FIRST=1;
	private final static int FLAG_SECOND=2;

	public OtaInitCommand(byte[] keyA, byte[] keyB, byte[] checksum) {
		this.keyB = keyB;
		this.keyA = keyA;
		this.checksum = checksum;

		// Unlike OtaDataCommand, the checksum is reversed as well. All three reversals change the
		// caller's arrays, and retry and timeout keep their inherited values.
		ArrayUtils.reverse(this.keyB);
		ArrayUtils.reverse(this.keyA);
		ArrayUtils.reverse(this.checksum);
	}

	@Override
	public byte getCmdCode() {
		return 119;
	}

	@Override
	public byte[] buildData() {
		byte[] bytes = ArrayUtils.addAll(
				ArrayUtils.addAll(
						ArrayUtils.addAll(
								new byte[]{OtaConstants.ACTION_INIT}, keyA),
						keyB),
				checksum);
		return bytes;
	}

	@Override
	public int getFlags() {
		return 1;
	}

	@Override
	protected Class<OtaInitResponse> getResponseClass() {
		return OtaInitResponse.class;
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
