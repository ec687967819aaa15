/*
 * Holds one transaction record parsed from a READ RECORD reply and gives chosen fields back as
 * uppercase hex text.
 */
package cn.peltania.apdu;

import java.nio.ByteBuffer;

public class RecordEntry {
	private byte[] recordTag;
	private byte[] recordAmount;
	private byte[] recordDateTime;
	private byte recordType;
	private byte[] recordLocation;
	private byte[] recordBalance;
	private byte[] recordCurrency;
	
	public void parse(ApduResponse res) {
		recordTag = new byte[2];
		recordAmount = new byte[3];
		recordDateTime = new byte[4];
		recordLocation = new byte[6];
		recordBalance = new byte[4];
		recordCurrency = new byte[3];
		
		// The layout is 2 tag, 3 amount, 4 date-time, 1 type, 6 location, 4 balance and 3 currency
		// bytes, 23 in all.
		ByteBuffer data = ByteBuffer.wrap(res.getData());
		data.get(recordTag, 0, 2);
		data.get(recordAmount, 0, 3);
		data.get(recordDateTime, 0, 4);
		recordType = data.get();
		data.get(recordLocation, 0, 6);
		data.get(recordBalance, 0, 4);
		data.get(recordCurrency, 0, 3);
	}
	
	/**
	 * Before parse is called, the array getters return "" and getType returns "00".
	 */
	public String getDateTime() {
		return HexUtil.bytesToHex(recordDateTime);
	}
	
	public String getType() {
		return HexUtil.byteToHex(recordType);
	}
	
	public String getBalance() {
		return HexUtil.bytesToHex(recordBalance);
	}
	
	public String getCurrency() {
		return HexUtil.bytesToHex(recordCurrency);
	}
}
