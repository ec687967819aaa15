package com.newland.mtype.module.common.remotemsg;

/**
 * Description:<br>
 * 手环提醒
 * <ul>
 * <li>PHONE:手机(bit:1)</li>
 * <li>SHORTMSG:短信(bit:2)</li>
 * <li>QQ:QQ(bit:4)</li>
 * <li>WECHAT:微信(bit:8)</li>
 * <li>SINA_MICRO_BLOG:新浪微博(bit:16)</li>
 * <li>ANTI_LOST:防丢器(bit:32)</li>
 * </ul>
 */
public enum SocialSoftware {
	/**
	 * 手机（bit:1）
	 */
	PHONE(0x01),
	/**
	 * 短信（bit:2）
	 */
	SHORTMSG(0x02),
	/**
	 * QQ（bit:4）
	 */
	QQ(0x04),
	/**
	 * 微信（bit:8）
	 */
	WECHAT(0x08),
	/**
	 * 新浪微博（bit:16）
	 */
	SINA_MICRO_BLOG(0x10),

	/**
	 * 防丢器（bit:32）
	 */
	ANTI_LOST(0x20);

	/**
	 * bit位
	 */
	private int bit;

	/**
	 * Each value is a distinct single bit, so any mix can be OR-ed without collision; all six
	 * together make 0x3F.
	 */
	private SocialSoftware(int bit) {
		this.bit = bit;
	}

	public int getBit() {
		return bit;
	}

}
