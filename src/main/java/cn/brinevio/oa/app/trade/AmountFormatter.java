/*
 * Chooses the unit word and display text for a wallet value: 0.01 to 0.03, and zero for the unit,
 * count as uses, while larger values are cents shown as yuan, so 1234 gives "12.34" and "元".
 */
package cn.brinevio.oa.app.trade;

import java.text.DecimalFormat;

/**
 * 金额格式化工具类
 * 
 */
public class AmountFormatter {

	/** 金额格式化 */
	static final DecimalFormat FORMAT = new DecimalFormat("#0.00");

	/** 金额单位 */
	public static String formatUnit(float balance) {
		if (balance == 0) {
			return "次";
		} else if (balance > 0.03) {
			return "元";
		} else if (balance >= 0.01 && balance <= 0.03) {
			return "次";
		}
		return "";
	}

	/** 格式化电子钱包余额 */
	public static String formatAmount(float balance) {
		if (balance == 0) {
			return "0";
		} else if (balance > 0.03) {
			return "" + FORMAT.format((balance / 100.0));
		} else if (balance >= 0.01 && balance <= 0.03) {
			return "" + FORMAT.format(balance);
		}
		return "" + FORMAT.format(balance);
	}
}
