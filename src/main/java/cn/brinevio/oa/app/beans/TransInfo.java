package cn.brinevio.oa.app.beans;

import cn.brinevio.oa.app.utils.DateUtils;
import cn.brinevio.oa.app.widget.RecordWidget;

import java.util.Date;

/**
 * One card transaction from the server: type 0 is a purchase, anything else a top-up; the amount
 * is in fen; wallet type 1 main wallet, 2 and 3 subsidy wallet.
 */
public class TransInfo implements RecordWidget.DatedRecord {

    private int type;
    private int transAmount;
    private int walletType;
    private String rechargeDesc;
    private String cardTransSan;
    private String transTime;
    private Date date;

    public int getType() {
        return type;
    }

    public int getTransAmount() {
        return transAmount;
    }

    public int getWalletType() {
        return walletType;
    }

    public String getRechargeDesc() {
        return rechargeDesc;
    }

    public String getCardTransSan() {
        return cardTransSan;
    }

    /** The transaction time, read from transTime ("yyyy-MM-dd HH:mm:ss"). */
    @Override
    public Date getDate() {
        if (date == null) {
            date = DateUtils.parseDate(transTime);
        }
        return date;
    }

    @Override
    public String toString() {
        return "TransInfo{" + cardTransSan + ", " + transAmount + "}";
    }
}
