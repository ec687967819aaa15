/*
 * Carries the outcome of a card swipe: a SwipRespCode plus, on success, track data and lengths,
 * account number, dates, KSN and random bytes. Three constructors fill progressively more fields,
 * the one-argument form covering a failed swipe. There are getters but no setters, so values are
 * fixed once built. Array fields keep the caller's arrays by reference, and getters hand back
 * those same arrays.
 */
package com.newland.mtype.module.common.swiper;

/**
 * @description:<br>
 * 刷卡结果实体
 */
public class ReadSwiperResult {
	
	/**刷卡应答码**/
	private SwipRespCode resultCode;
	
	/**磁道信息下标**/
	private int trackInfoIndex;
	
	/**KSN**/
	private byte[] ksn;
	
	/**随机数**/
	private byte[] random;
	
	/**主账号**/
	private String pan;
	
	/**有效期**/
	private String validateDate;
	
	/**磁道1长度**/
	private int fistTrackLen;
	
	/**磁道2长度**/
	private int secondTrackLen;
	
	/**磁道3长度**/
	private int thirdTrackLen;
	
	/**磁道2和磁道3数据**/
	private byte[] secondThirdTrackData;
	
	/**磁道1数据**/
	private byte[] firstTrackData;
	
	/**服务码**/
	private String serviceCode;
	
	/**失效日期**/
	private String expiryDate;

	/**
	 * 构造一个刷卡失败所返回的实体对象
	 * @param resultCode 刷卡失败的具体原因
	 */
	public ReadSwiperResult(SwipRespCode resultCode) {
		// Only the result code is set; numeric fields stay 0 and the rest null, so callers should
		// check getResultCode before reading track data.
		super();
		this.resultCode = resultCode;
	}
	
	/**
	 * Leaves serviceCode and expiryDate null; the thirteen-argument constructor sets them as well.
	 */
	public ReadSwiperResult(SwipRespCode resultCode, int trackInfoIndex,
			byte[] ksn, byte[] random, String pan, String validateDate,
			int fistTrackLen, int secondTrackLen, int thirdTrackLen,
			byte[] secondThirdTrackData, byte[] firstTrackData) {
		super();
		this.resultCode = resultCode;
		this.trackInfoIndex = trackInfoIndex;
		this.ksn = ksn;
		this.random = random;
		this.pan = pan;
		this.validateDate = validateDate;
		this.fistTrackLen = fistTrackLen;
		this.secondTrackLen = secondTrackLen;
		this.thirdTrackLen = thirdTrackLen;
		this.secondThirdTrackData = secondThirdTrackData;
		this.firstTrackData = firstTrackData;
	}

	/**
	 * Same as the eleven-argument form plus service code and expiry date, with expiryDate kept
	 * apart from validateDate.
	 */
	public ReadSwiperResult(SwipRespCode resultCode, int trackInfoIndex,
			byte[] ksn, byte[] random, String pan, String validateDate,
			int fistTrackLen, int secondTrackLen, int thirdTrackLen,
			byte[] secondThirdTrackData, byte[] firstTrackData,
			String serviceCode, String expiryDate) {
		super();
		this.resultCode = resultCode;
		this.trackInfoIndex = trackInfoIndex;
		this.ksn = ksn;
		this.random = random;
		this.pan = pan;
		this.validateDate = validateDate;
		this.fistTrackLen = fistTrackLen;
		this.secondTrackLen = secondTrackLen;
		this.thirdTrackLen = thirdTrackLen;
		this.secondThirdTrackData = secondThirdTrackData;
		this.firstTrackData = firstTrackData;
		this.serviceCode = serviceCode;
		this.expiryDate = expiryDate;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public byte[] getFirstTrackData() {
		return firstTrackData;
	}

	public int getFistTrackLen() {
		return fistTrackLen;
	}

	public byte[] getKsn() {
		return ksn;
	}

	public String getPan() {
		return pan;
	}

	public byte[] getRandom() {
		return random;
	}

	public SwipRespCode getResultCode() {
		return resultCode;
	}

	/**
	 * One array holds both track 2 and track 3 data; their separate lengths come from
	 * getSecondTrackLen and getThirdTrackLen.
	 */
	public byte[] getSecondThirdTrackData() {
		return secondThirdTrackData;
	}

	public int getSecondTrackLen() {
		return secondTrackLen;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public int getThirdTrackLen() {
		return thirdTrackLen;
	}

	public int getTrackInfoIndex() {
		return trackInfoIndex;
	}

	public String getValidateDate() {
		return validateDate;
	}

}
