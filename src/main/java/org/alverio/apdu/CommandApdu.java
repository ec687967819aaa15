package org.alverio.apdu;

import org.alverio.api.util.ErrorMessages;

/**
 * A command APDU.
 * This class builds the bytes of a short command APDU from its header,
 * optional command data and optional LE field.
 */
public class CommandApdu {
	/** byte 'A5' */
	public static final byte BYTE_A5 = (byte) 0xA5;
	/** byte 'DA' */
	public static final byte BYTE_DA = (byte) 0xDA;
	/** Byte mask 0xff. */
	public static final int MASK_FF = 0xff;
	/** byte '00' */
	public static final byte BYTE_00 = 0x00;

	/** byte '80' */
	public static final byte BYTE_80 = (byte) 0x80;

	/** byte 'E2' */
	public static final byte BYTE_E2 = (byte) 0xE2;

	/** byte '24' */
	public static final byte BYTE_24 = 0x24;

	/** byte '28' */
	public static final byte BYTE_28 = 0x28;

	/** byte '26' */
	public static final byte BYTE_26 = 0x26;

	/** byte 'B0' */
	public static final byte BYTE_B0 = (byte) 0xB0;

	/** byte 'B1' */
	public static final byte BYTE_B1 = (byte) 0xB1;

	/** byte 'B2' */
	public static final byte BYTE_B2_2 = (byte) 0xB2;

	/** byte 'B3' */
	public static final byte BYTE_B3 = (byte) 0xB3;

	/** byte '2C' */
	public static final byte BYTE_2C = 0x2C;

	/** byte 'A2' */
	public static final byte BYTE_A2 = (byte) 0xA2;

	/** byte 'A4' */
	public static final byte BYTE_A4 = (byte) 0xA4;

	/** byte 'D6' */
	public static final byte BYTE_D6 = (byte) 0xD6;

	/** byte 'DC' */
	public static final byte BYTE_DC = (byte) 0xDC;

	/** byte '20' */
	public static final byte BYTE_20 = 0x20;

	/** byte '21' */
	public static final byte BYTE_21 = 0x21;

	/** byte 'D0' */
	public static final byte BYTE_D0 = (byte) 0xD0;

	/** byte 'D1' */
	public static final byte BYTE_D1 = (byte) 0xD1;

	/** byte 'D2' */
	public static final byte BYTE_D2 = (byte) 0xD2;

	/** byte 'AA' */
	public static final byte BYTE_AA = (byte) 0xAA;

	/** byte 'E0' */
	public static final byte BYTE_E0 = (byte) 0xE0;

	/** byte 'E5' */
	public static final byte BYTE_E5 = (byte) 0xE5;

	/** byte 'E4' */
	public static final byte BYTE_E4 = (byte) 0xE4;

	/** byte 'CA' */
	public static final byte BYTE_CA = (byte) 0xCA;
	/** byte 'B2' */
	public static final byte BYTE_B2 = (byte) 0xB2;

    /**
     * Each header and body field has its own flag, because zero is a valid byte and cannot mark a
     * field as unset.
     */
    private byte cla;
	private byte ins;
	private byte p1;
	private byte p2;
	private byte[] data;
	private int le;
	/**
	 * The flags only go from false to true. Once data or LE is set, it cannot be cleared.
	 */
	private boolean claSet = false;
	private boolean insSet = false;
	private boolean p1Set = false;
	private boolean p2Set = false;
	private boolean dataSet = false;
	private boolean leSet = false;

	private boolean isHeaderComplete() {
		return (claSet && insSet && p1Set && p2Set);
	}

	/** Encodes this command APDU as bytes.
	 * @return CLA, INS, P1, P2, followed by LC and data if data was set,
	 * 			and LE if LE was set.
	 * @throws IllegalArgumentException Thrown if CLA, INS, P1 or P2 has not
	 * 			been set.
	 */
	public byte[] toBytes() throws IllegalArgumentException {
		byte[] apduBytes;
		// The setters may be called in any order and more than once, and the last value wins. Only
		// the four header setters are required before encoding.
		if (!isHeaderComplete()) {
			throw new IllegalArgumentException("Invalid APDU format.");
		}
		if (!dataSet && !leSet) {
			apduBytes = new byte[] { cla, ins, p1, p2};	
		} else if (!dataSet && leSet) {
			// With LE only, the APDU is five bytes and LE is the last one. LE is limited to 0 to
			// 255, so the cast keeps its value.
			apduBytes = new byte[] { cla, ins, p1, p2, (byte)le};	
		} else if ( dataSet && !leSet ) {
			apduBytes = new byte[5 + data.length];
			apduBytes[0] = cla;
			apduBytes[1] = ins;
			apduBytes[2] = p1;
			apduBytes[3] = p2;
			// LC is the data length. setData limits it to 255, so it fits one byte. For example, 3
			// data bytes give an 8-byte APDU with LC equal to 03. An empty array gives LC 00 with
			// nothing after it.
			apduBytes[4] = (byte)data.length;
			System.arraycopy(data, 0, apduBytes, 5, data.length);
		} else {
			// The layout is header, LC, data and one trailing LE byte, so the length is 6 plus the
			// data length. For example, 3 data bytes give 9 bytes.
			apduBytes = new byte[6 + data.length];
			apduBytes[0] = cla;
			apduBytes[1] = ins;
			apduBytes[2] = p1;
			apduBytes[3] = p2;
			apduBytes[4] = (byte)data.length;
			System.arraycopy(data, 0, apduBytes, 5, data.length);
			apduBytes[apduBytes.length - 1] = (byte)le;
		}
		return apduBytes;
	}

	/** Sets the CLA in this command header.
	 * @param cla	Instruction class.
	 */
	public void setCla(byte cla) {
		this.cla = cla;
		claSet = true;
	}

	/** Sets the INS in this command header.
	 * @param ins	Instruction.
	 */
	public void setIns(byte ins) {
		this.ins = ins;
		insSet = true;
	}

	/**Sets the P1 in this command header.
	 * @param p1	Instruction parameter 1.
	 */
	public void setP1(byte p1) {
		this.p1 = p1;
		p1Set = true;
	}

	/** Sets the P2 in this command header.
	 * @param p2	Instruction parameter 2.
	 */
	public void setP2(byte p2) {
		this.p2 = p2;
		p2Set = true;
	}

	/**Sets the data in this command APDU.
	 * @param data	Command data.
	 * @throws IllegalArgumentException Thrown if the length of data is greater
	 * 			than 255 bytes or data is null.
	 */
	public void setData(byte[] data) throws IllegalArgumentException {
		if (data == null) {
			throw new IllegalArgumentException(ErrorMessages.nullParameter("data"));
		}
		if (data.length > 255) {
			throw new IllegalArgumentException(ErrorMessages.invalidArrayLength("data"));
		}
		// The array is kept by reference. Changes the caller makes to it before toBytes show up in
		// the encoding.
		this.data = data;
		dataSet = true;
	}

	/** Sets the LE in this command APDU.
	 * @param le	Length of expected response data.
	 * @throws IllegalArgumentException Thrown if the LE field is set to a value
	 * 			greater than 255 or less than 0.
	 */
	public void setLe(int le) throws IllegalArgumentException {
		// The range matches one unsigned byte, so the cast in toBytes never changes the value.
		if ( le > 255 || le < 0 ) {
			throw new IllegalArgumentException(ErrorMessages.invalidValue("le"));
		}
		this.le = le;
		leSet = true;
	}
}
