/*
 * Holds the values of one trade as a mutable bean whose getters and setters pass values through
 * unchanged, with no parsing or range checks. Every field, including the boxed Integer tradeType,
 * reads as null until its setter is called.
 */
package com.fenvetix.cswiper6.bluetooth;

import java.math.BigDecimal;

public class TradeDetail {
    /**
     * 交易类型
     */
    private Integer tradeType;

    /**
     * 商户名称
     */
    private String merchantName;

    /**
     * 商户区域代码
     */
    private String countryCode;

    /**
     * 货币代码
     */
    private String currencyCode;

    /**
     * 交易金额
     */
    private BigDecimal tradeAmount;

    /**
     * 其他金额
     */
    private BigDecimal otherAmount;

    /**
     * 交易日期
     */
    private String tradeDate;

    /**
     * 交易时间
     */
    private String tradeTime;

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public BigDecimal getOtherAmount() {
        return this.otherAmount;
    }

    /**
     * BigDecimal equality depends on scale: new BigDecimal("1.0").equals(new BigDecimal("1.00"))
     * is false, while compareTo returns 0 for that pair, so compare amounts with compareTo.
     */
    public BigDecimal getTradeAmount() {
        return this.tradeAmount;
    }

    public String getTradeDate() {
        return this.tradeDate;
    }

    public String getTradeTime() {
        return this.tradeTime;
    }

    /**
     * Returns a boxed Integer that stays null until setTradeType is called; assigning that null to
     * an int unboxes it and throws NullPointerException.
     */
    public Integer getTradeType() {
        return this.tradeType;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOtherAmount(BigDecimal otherAmount) {
        this.otherAmount = otherAmount;
    }

    public void setTradeAmount(BigDecimal tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    /**
     * Date and time are kept as free-form strings, and no format or length is checked when they
     * are set.
     */
    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTradeType(Integer tradeType) {
        this.tradeType = tradeType;
    }

}
