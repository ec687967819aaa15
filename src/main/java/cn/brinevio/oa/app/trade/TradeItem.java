/*
 * Wraps a card record read by TradeHelper so list widgets can show it, passing the record's four
 * fields through and deriving an amount string and a date from them.
 */
package cn.brinevio.oa.app.trade;

import cn.peltania.apdu.HexUtil;
import cn.peltania.apdu.RecordEntry;
import cn.brinevio.oa.app.widget.RecordWidget;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TradeItem extends RecordEntry implements RecordWidget.DatedRecord{

    private RecordEntry entry;
    private int unitType;

    /**
     * A null record is rejected here so the delegating getters need no null checks of their own;
     * TradeHelper passes 0, 1 or 2 as the unit.
     */
    public TradeItem(RecordEntry recordEntry, int unit) {
        if(recordEntry ==null){
            throw new NullPointerException("RecordTrade must not be null");
        }
        this.entry = recordEntry;
        this.unitType = unit;
    }

    @Override
    public String getDateTime() {
        return entry.getDateTime();
    }

    @Override
    public String getBalance() {
        return entry.getBalance();
    }

    @Override
    public String getCurrency() {
        return entry.getCurrency();
    }

    @Override
    public String getType() {
        return entry.getType();
    }

    public String getAmountText() {
        // The hex text from getDateTime is turned into bytes and the int at offset 0 is read as
        // hundredths, so a value of 1234 formats as "12.34".
        byte[] bytes = HexUtil.hexToBytes(entry.getDateTime());

        int val = HexUtil.bytesToIntAt(bytes, 0);

        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format((double)val/100);

    }


    @Override
    public Date getDate() {
        System.out.println(getBalance());
        System.out.println(getCurrency());
        try {
            // The balance and currency fields are joined and parsed as yyyyMMddHHmmss; if parsing
            // fails, the current time is returned instead of an error.
            return DATE_FORMAT.parse(getBalance() + getCurrency());
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
            return new Date();
        }
    }

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
}
