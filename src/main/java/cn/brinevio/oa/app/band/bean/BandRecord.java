/*
 * Decodes one fixed-layout hex transaction log from the band by character position and exposes its
 * timestamp through RecordWidget.DatedRecord. Positions: 0-4 SSC, 4-10 the getExceededofTrade
 * field, 10-18 amount, 18-20 type code, 20-32 posId, 32-40 date, 40-46 time. A log shorter than 46
 * characters makes the affected getters throw StringIndexOutOfBoundsException.
 */
package cn.brinevio.oa.app.band.bean;

import cn.brinevio.oa.app.widget.RecordWidget;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BandRecord implements RecordWidget.DatedRecord {
    private String log;
    private int unit;

    public BandRecord(String log, int unit) {
        this.log = log;
        this.unit = unit;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getExceededofTrade() {
        return log.substring(4, 10);
    }

    public String getAmountTrade() {
        // The eight characters are read as hexadecimal cents. Example: "000003E8" is 1000 cents,
        // which formats as "10.00". A value above 7FFFFFFF does not fit in an int, and parseInt
        // throws NumberFormatException.
        int cents = Integer.parseInt(log.substring(10, 18), 16);
        float amount = cents / 100f;
        DecimalFormat fnum = new DecimalFormat("0.00");
        String result = fnum.format(amount);
        return result;
    }

    public String getTradeSSC() {
        return log.substring(0, 4);
    }

    public String getTradeDate() {
        return log.substring(32, 40);
    }

    public String getTradeTime() {
        return log.substring(40, 46);
    }

    public String getTradeType() {
        return log.substring(18, 20);
    }

    public String getTradeTypeString() {
        if ("01".equals(getTradeType())) {
            return "补贴钱包充值";
        } else if ("02".equals(getTradeType())) {
            return "主钱包充值";
        } else if ("05".equals(getTradeType())) {
            return "补贴钱包消费";
        } else if ("06".equals(getTradeType())) {
            return "主钱包消费";
        }
        return "";
    }

    public String getposId() {
        return log.substring(20, 32);
    }

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    public Date getDate() {
        try {
            // Date and time join into one yyyyMMddHHmmss string. If it does not parse, the current
            // time is returned, never null.
            return DATE_FORMAT.parse(getTradeDate() + getTradeTime());
        } catch (ParseException e1) {
            ThrowableExtension.printStackTrace(e1);
            return new Date();
        }
    }

    //钱包类型-补贴钱包充足
    public static final int WALLET_TYPE_PAY_SUFFICIENT = 1;
    //钱包类型-主钱包充足
    public static final int WALLET_TYPE_MAIN_SUFFICIENT = 2;
    //钱包类型-补贴钱包不足
    public static final int WALLET_TYPE_PAY_EXPANCE = 5;
    //钱包类型-主钱包不足
    public static final int WALLET_TYPE_MAIN_EXPANCE = 6;
}
