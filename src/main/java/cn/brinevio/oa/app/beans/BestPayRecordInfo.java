/*
 * Carries one payment trade record and exposes its time as a Date for RecordWidget.DatedRecord,
 * parsing tradeTime with DateUtils the first time the date is asked for. The parsed value is then
 * kept in date.
 */
package cn.brinevio.oa.app.beans;

import cn.brinevio.oa.app.utils.DateUtils;
import cn.brinevio.oa.app.widget.RecordWidget;

import java.util.Date;

public class BestPayRecordInfo implements RecordWidget.DatedRecord {

    /**
     * These public status values are not checked by setTradeStatus, which stores any int it is
     * given.
     */
    public static final int BESTPAY_SUCCESS = 0;
    public static final int BESTPAY_ING = 1;
    public static final int BESTPAY_FAILURE = 2;

    private String tradeSN;
    private String cardSN;
    private int tradeStatus;
    private String tradeTime;
    private String bestpayOrderSN;// bestpay 订单号
    private String bestpayOrderAmount;

    /**
     * Holds the parsed form of tradeTime and is filled only by getDate.
     */
    private Date date;


    public String getTradeSN() {
        return tradeSN;
    }

    public void setTradeSN(String tradeSN) {
        this.tradeSN = tradeSN;
    }

    public String getCardSN() {
        return cardSN;
    }

    public void setCardSN(String cardSN) {
        this.cardSN = cardSN;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getBestpayOrderSN() {
        return bestpayOrderSN;
    }

    public void setBestpayOrderSN(String bestpayOrderSN) {
        this.bestpayOrderSN = bestpayOrderSN;
    }

    public String getBestpayOrderAmount() {
        return bestpayOrderAmount;
    }

    public void setBestpayOrderAmount(String bestpayOrderAmount) {
        this.bestpayOrderAmount = bestpayOrderAmount;
    }

    @Override
    public Date getDate() {
        // A successful parse is cached, so calling setTradeTime afterwards does not change what
        // getDate returns. A null result is not cached, so the next call tries to parse again.
        if (date == null) {
            // parseDate gives null for a time it cannot read
            date = DateUtils.parseDate(tradeTime);
        }
        return date;
    }
}
