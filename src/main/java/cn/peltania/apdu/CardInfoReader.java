/*
 * Reads two binary files of the card by short file identifier, slices their data at fixed offsets
 * into fields, and keeps those fields between calls. Getters read a file on first use and reuse
 * the parsed fields once a read has succeeded. A failed read leaves the flag false, so the next
 * getter call tries the card again. Transaction records are read one at a time with READ RECORD,
 * and the initialize-load reply is turned into an InitLoadResponse.
 */
package cn.peltania.apdu;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 读取卡片信息
 * <p>包括<span lang="EN-US">basic</span>文件信息，以及<span lang="EN-US">record</span>记录信息
 */
public class CardInfoReader extends CardCommands {
	/**
	 * 序列号
	 */
	private byte[] serial;
	/**
	 * 版本号
	 */
	private byte version;
	/**
	 * 标志
	 */
	private byte flags;
	/**
	 * 卡号
	 */
	private byte[] cardNumber;
	/**
	 * 过期时间
	 */
	private byte[] expiry;
	/**
	 * 生效时间
	 */
	private byte[] effectiveDate;
	/**
	 * 币种代码
	 */
	private byte[] currencyCode;

	/**
	 * 类型代码
	 */
	private byte typeCode;
	/**
	 * 银行代码
	 */
	private byte[] bankCode;
	/**
	 * 账号前缀
	 */
	private byte[] accountPrefix;
	/**
	 * 中心代码
	 */
	private byte[] centerCode;
	/**
	 * 第一个计数器
	 */
	private byte[] counter1;
	/**
	 * 第二个计数器
	 */
	private byte[] counter2;
	/**
	 * 限制代码
	 */
	private byte[] limitCode;
	/**
	 * 总余额
	 */
	private byte[] balanceTotal;
	/**
	 * 备用余额
	 */
	private byte[] balanceSpare;
	/**
	 * 卡类型
	 */
	private byte cardType;
	/**
	 * 发卡方限额
	 */
	private byte[] issuerLimit;
	/**
	 * 保留
	 */
	private byte[] reserved1;
	/**
	 * 状态标志
	 */
	private byte[] statusFlags;
	/**
	 * 当前货币代码
	 */
	private byte curCode;
	/**
	 * 最大尝试次数
	 */
	private byte maxAttempts;
	/**
	 * 风险级别
	 */
	private byte riskLevel;
	/**
	 * 最后一次交易日期
	 */
	private byte[] lastTxnDate;

	private boolean basicLoaded = false;
	private boolean ready = false;

	private boolean recordLoaded = false;

	public static CardInfoReader create() {
		return new CardInfoReader();
	}

	/**
	 * 获取卡号
	 * @return 卡号的十六进制字符串，读取失败时为空串
	 */
	public String getCardNumber() {
		// The card is read only while no earlier read has succeeded; if this read fails, the empty
		// string is returned.
		if (!basicLoaded) {
			if (readBasicFile().isSuccess())
				return HexUtil.bytesToHex(cardNumber);
			return "";
		}
		return HexUtil.bytesToHex(cardNumber);
	}

	/**
	 * 读取卡片信息（SFI 为 0x15 的二进制文件）
	 * @return 读取命令的响应
	 */
	public ApduResponse readBasicFile() {
		// The data is laid out as 8 serial, 1 version, 1 flags, 10 card number, 4 expiry, 4
		// effective date and 2 currency bytes, 30 in all; shorter data makes ByteBuffer throw
		// BufferUnderflowException.
		ApduResponse response = readBinary((byte) 0x15, (byte) 0x00, (byte) 0x00);
		if (response.isSuccess()) {
			serial = new byte[8];
			cardNumber = new byte[10];
			expiry = new byte[4];
			effectiveDate = new byte[4];
			currencyCode = new byte[2];

			ByteBuffer bucket = ByteBuffer.wrap(response.getData());
			bucket.get(serial, 0, 8);
			version = bucket.get();
			flags = bucket.get();
			bucket.get(cardNumber, 0, 10);
			bucket.get(expiry, 0, 4);
			bucket.get(effectiveDate, 0, 4);
			bucket.get(currencyCode, 0, 2);
			basicLoaded = true;
		}
		// A new response is built from a copy of the raw bytes, so the caller still gets the
		// status word and the data.
		return new ApduResponse(response.getRawBytes());
	}

	public String getCardType() {
		if (!recordLoaded) {
			if (readRecordFile().isSuccess())
				return HexUtil.byteToHex(cardType);
			return "";
		}
		return HexUtil.byteToHex(cardType);
	}

	/**
	 * 读取 SFI 为 0x19 的二进制文件
	 * @return 读取命令的响应
	 */
	public ApduResponse readRecordFile() {
		// The data must hold 49 bytes in the order of the reads below; the two bytes after the
		// card type go into a local array and are not kept.
		ApduResponse response = readBinary((byte) 0x19, (byte) 0x00, (byte) 0x00);
		if (response.isSuccess()) {
			byte[] reserved = new byte[2];

			bankCode = new byte[6];
			accountPrefix = new byte[4];
			centerCode = new byte[4];
			counter1 = new byte[2];
			counter2 = new byte[2];
			limitCode = new byte[2];
			balanceTotal = new byte[4];
			balanceSpare = new byte[4];
			issuerLimit = new byte[4];
			reserved1 = new byte[4];
			statusFlags = new byte[2];
			lastTxnDate = new byte[4];

			ByteBuffer bucket = ByteBuffer.wrap(response.getData());
			typeCode = bucket.get();
			bucket.get(bankCode, 0, 6);
			bucket.get(accountPrefix, 0, 4);
			bucket.get(centerCode, 0, 4);
			bucket.get(counter1, 0, 2);
			bucket.get(counter2, 0, 2);
			bucket.get(limitCode, 0, 2);
			bucket.get(balanceTotal, 0, 4);
			bucket.get(balanceSpare, 0, 4);
			cardType = bucket.get();
			// 2 bytes
			bucket.get(reserved, 0, 2);
			bucket.get(issuerLimit, 0, 4);
			bucket.get(reserved1, 0, 4);
			bucket.get(statusFlags, 0, 2);
			curCode = bucket.get();
			maxAttempts = bucket.get();
			riskLevel = bucket.get();
			bucket.get(lastTxnDate, 0, 4);
			recordLoaded = true;
		}
		return new ApduResponse(response.getRawBytes());
	}

	/**
	 * 读取记录列表
	 * @param maxCount 加入列表的最大记录序号
	 * @param records 保存记录的列表
	 * @return 成功读取的记录数，records 为 null 时为 -1
	 */
	public int readRecordList(int maxCount, List<RecordEntry> records) {
		int recnum = -1;
		if (records != null) {
			recnum = 0;
			byte i = 1;
			while (true) {
				// Records are numbered from 1, and reading stops at the first status other than
				// 9000.
				ApduResponse response = readRecord((byte)0x18, i);
				if (response.isSuccess()) {
					++recnum;
					RecordEntry record = new RecordEntry();
					record.parse(response);
					// The count goes up before this check, so the record read past maxCount is
					// counted but not added. With maxCount 2 and three records on the card,
					// records 1 and 2 are added and 3 is returned.
					if (maxCount >= i) {
						records.add(record);
						++i;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		}
		return recnum;
	}

	

	/**
	 * 发送初始化加载命令并解析响应
	 * @param keyVer 密钥版本
	 * @param algorithm 算法标识
	 * @param amount 额度
	 * @param terminalTxn 终端交易序列号
	 * @return 初始化信息，失败时为 null
	 */
	public InitLoadResponse initializeLoadParsed(byte keyVer, byte algorithm, int amount, byte[] terminalTxn) {
		ApduResponse res = initializeLoad(keyVer, algorithm, amount, terminalTxn);
		InitLoadResponse response = null;
		// Null is returned for any status other than 9000; otherwise the 16 data bytes go to
		// InitLoadResponse.
		if (res.isSuccess()) {
			response = new InitLoadResponse(res.getData());
		}
		return response;
	}
	
	
}
