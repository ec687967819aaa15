/*
 * Holds the payment options for a red packet payment: change balance, whether change and
 * pocket-balance payment are open, the pay type, and single and daily limits, on top of the
 * inherited bank-card fields. It is sent between Android components as a Parcelable, where the
 * parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayTypeInfo extends BankInfo implements Parcelable {

	/* 零钱余额 */
	public String changeBalance = "";
	/* 是否开通零钱余额支付 */
	public boolean changeAvailable;
	/* 是否开通口袋余额支付 */
	public boolean jdAvailable = true;
	/* 支付类型 */
	public int payType = 0;

	/** 单次限额 */
	public double singleLimit = 0;
	/** 单日限额 */
	public double singleDayLimit = 0;

	/**
	 * Both limits start at 0, which the field initializers already give.
	 */
	public PayTypeInfo() {
		singleLimit = 0;
		singleDayLimit = 0;
	}

	/**
	 * Read order mirrors writeToParcel field for field; reordering either side shifts every later
	 * value, so the two must change together.
	 */
	protected PayTypeInfo(Parcel in) {
		changeBalance = in.readString();
		// Booleans travel as one byte each, 1 for true and 0 for false, so any non-zero byte reads
		// back as true.
		changeAvailable = in.readByte() != 0;
		jdAvailable = in.readByte() != 0;
		// cardSuffix is the only inherited BankInfo field carried through the parcel.
		cardSuffix = in.readString();
		payType = in.readInt();
		singleLimit = in.readDouble();
		singleDayLimit = in.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(changeBalance);
		dest.writeByte((byte) (changeAvailable ? 1 : 0));
		dest.writeByte((byte) (jdAvailable ? 1 : 0));
		dest.writeString(cardSuffix);
		dest.writeInt(payType);
		dest.writeDouble(singleLimit);
		dest.writeDouble(singleDayLimit);
	}

	/**
	 * Android unparcels by looking up this public static CREATOR field, so its name and modifiers
	 * must stay as they are.
	 */
	public static final Creator<PayTypeInfo> CREATOR = new PayTypeInfoCreator();

	@Override
	public String toString() {
		return "PayTypeInfo{" +
				"changeBalance='" + changeBalance + '\'' +
				", changeAvailable=" + changeAvailable +
				", jdAvailable=" + jdAvailable +
				", cardSuffix='" + cardSuffix + '\'' +
				", bankName='" + bankName + '\'' +
				", phoneNo='" + phoneNo + '\'' +
				", bankCardId='" + bankCardId + '\'' +
				", singleLimit='" + singleLimit + '\'' +
				", singleDayLimit='" + singleDayLimit + '\'' +
				", payType=" + payType +
				'}';
	}
}
