/*
 * Carries one band read result: two balances, a list of transaction records and a unit code, with
 * helpers that format them for display. A balance equal to the -1 read-failure sentinel is shown
 * as 0.00, not as -1.00.
 */
package cn.brinevio.oa.app.band.bean;

import java.text.DecimalFormat;
import java.util.List;

public class BandInfos {
    // 余额
    private float balance;
    //电子钱包余额
    private float edBlance;
    // 历史交易记录
    private List<BandRecord> bandRecords;
    // 金额余额余额单位有两种
    private int unit;
    // 读取失败时余额用-1表示
    private static final float BLE_READ_ERROR_RESULT = -1.0f;
    public String getBalanceString() {
        if (BLE_READ_ERROR_RESULT == balance)
            return "0.00";
        // Example: a balance of 12.5 formats as "12.50", and 3 formats as "3.00".
        DecimalFormat fnum = new DecimalFormat("0.00");
        return fnum.format(balance);
    }

    public String getEDBalanceString() {
        if (BLE_READ_ERROR_RESULT == edBlance) {
            return "0.00";
        }
        DecimalFormat fnum = new DecimalFormat("0.00");
        return fnum.format(edBlance);
    }

    public List<BandRecord> getBLERecords() {
        return bandRecords;
    }

    public int getUnit() {
        return unit;
    }

    public BandInfos(List<BandRecord> bandRecords, int unit, float balance, float edBlance) {
        super();
        this.balance = balance;
        this.bandRecords = bandRecords;
        this.unit = unit;
        this.edBlance = edBlance;
    }

    /**
     * Unit 1 maps to the currency label, 2 maps to the count label, and any other value maps to an
     * empty string.
     */
    public String getUnitString() {
        if (unit == 1)
            return "元";
        else if (unit == 2)
            return "次";
        else
            return "";
    }

}
