/*
 * Holds one card read from TradeHelper: its records, card type unit, read amount and balance, and
 * turns the numbers into display text, with -1 in either number mapped to a placeholder.
 */
package cn.brinevio.oa.app.trade;

import java.text.DecimalFormat;
import java.util.List;

public class TradeSummary {

    /**
     * 记录列表
     */
    private List<TradeItem> trades;
    /**
     * 卡类型
     */
    private int unit;
    private float amount;
    /**
     * 当前余额
     */
    private float balance;

    public String formatAmount() {

        if (amount == -1) {
            return "--.--";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(amount);
        }
    }

    public String formatBalance() {

        if (balance == -1) {
            return "0";
        } else {

            return AmountFormatter.formatAmount(balance);
        }
    }

    public List<TradeItem> getTrades() {
        return trades;
    }

    public TradeSummary(List<TradeItem> trades, int type, float amount, float balance) {
        this.amount = amount;
        this.balance = balance;
        this.trades = trades;
        this.unit = type;
    }

    public String getUnitLabel() {
        System.out.println("unit:" + unit);
        // Unit 1 gives "元" and 2 gives "次"; any other unit, such as TradeHelper's 0, falls back to
        // AmountFormatter.formatUnit on the balance.
        return unit == 1 ? "元" : unit == 2 ? "次" : AmountFormatter.formatUnit(balance);
    }
}
