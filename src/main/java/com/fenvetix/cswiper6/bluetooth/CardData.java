/*
 * Carries card-related strings and lengths as a plain mutable bean: each private field has one
 * getter that returns it and one setter that stores the argument unchanged, with no validation,
 * copying or cross-checks between fields. A String field that was never set reads as null, and an
 * int field as 0.
 */
package com.fenvetix.cswiper6.bluetooth;

public class CardData {
	private String cardHolderName;
	private String expiryDate;
	private String firstTrackData;
	private String formatID;
	private String ksn;
	private String maskedPAN;
	private String PIN;
	/**
	 * Not derived from PIN: calling setPIN leaves this value as it was, which is 0 if setPinLength
	 * was never called.
	 */
	private int pinLength;
	private String randomNumber;
	/**
	 * One field holds data for both the second and third tracks; this class keeps no separator or
	 * offset for it, only the separate track2Length and track3Length values.
	 */
	private String secondThirdTrackData;
	/**
	 * The track lengths are plain ints set apart from the track strings, so nothing checks that
	 * track1Length equals firstTrackData.length(); all three read 0 until their setters are
	 * called.
	 */
	private int track1Length;
	private int track2Length;
	private int track3Length;

	public String getCardHolderName() {
		return this.cardHolderName;
	}

	public String getExpiryDate() {
		return this.expiryDate;
	}

	public String getFirstTrackData() {
		return this.firstTrackData;
	}

	public String getFormatID() {
		return this.formatID;
	}

	public String getKsn() {
		return this.ksn;
	}

	public String getMaskedPAN() {
		return this.maskedPAN;
	}

	public String getPIN() {
		return this.PIN;
	}

	public int getPinLength() {
		return this.pinLength;
	}

	public String getRandomNumber() {
		return this.randomNumber;
	}

	public String getSecondThirdTrackData() {
		return this.secondThirdTrackData;
	}

	public int getTrack1Length() {
		return this.track1Length;
	}

	public int getTrack2Length() {
		return this.track2Length;
	}

	public int getTrack3Length() {
		return this.track3Length;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setFirstTrackData(String firstTrackData) {
		this.firstTrackData = firstTrackData;
	}

	public void setFormatID(String formatID) {
		this.formatID = formatID;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public void setMaskedPAN(String maskedPAN) {
		this.maskedPAN = maskedPAN;
	}

	public void setPIN(String pin) {
		this.PIN = pin;
	}

	public void setPinLength(int pinLength) {
		this.pinLength = pinLength;
	}

	public void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}

	public void setSecondThirdTrackData(String secondThirdTrackData) {
		this.secondThirdTrackData = secondThirdTrackData;
	}

	public void setTrack1Length(int track1Length) {
		this.track1Length = track1Length;
	}

	public void setTrack2Length(int track2Length) {
		this.track2Length = track2Length;
	}

	public void setTrack3Length(int track3Length) {
		this.track3Length = track3Length;
	}

}
