package cn.brinevio.oa.app.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.brinevio.oa.app.trade.TradeHelper;
import cn.brinevio.oa.app.trade.TradeItem;
import cn.brinevio.oa.app.trade.TradeSummary;

import cn.peltania.apdu.HexUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simalliance.openmobileapi.SimCard;

import java.text.SimpleDateFormat;
import java.util.List;

/** The SIM e-wallet's balance and records, read through the Open Mobile API. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {

    private static final String AID = "D1560000401000300000000200000000";

    /** A 23-byte PBOC log record: serial, overdraft, amount (cents), type, terminal, date, time. */
    private static byte[] record(int serial, int cents, String date, String time) {
        return HexUtil.hexToBytes(String.format("%04X", serial) + "000000" + String.format("%08X", cents) + "06"
                + "112233445566" + date + time);
    }

    private static SimCard card(int cardType) {
        SimCard card = new SimCard(HexUtil.hexToBytes(AID), HexUtil.hexToBytes("000000"));
        card.purseBalance = 12345;
        card.depositBalance = 6789;
        byte[] file = new byte[49];
        file[29] = (byte) cardType;
        card.files.put(0x19, file);
        card.addRecord(0x18, record(1, 1250, "20240506", "153012"));
        card.addRecord(0x18, record(2, 300, "20240507", "081500"));
        return card;
    }

    @After
    public void removeCard() {
        SimCard.insert(null);
    }

    @Test
    public void theSummaryHasBothBalancesAndTheRecordsNewestFirst() {
        SimCard.insert(card(1));
        TradeSummary summary = TradeHelper.queryTradeSummary(RuntimeEnvironment.getApplication());
        assertEquals("123.45", summary.formatAmount());
        assertEquals("67.89", summary.formatBalance());
        assertEquals("元", summary.getUnitLabel());
        List<TradeItem> trades = summary.getTrades();
        assertEquals(2, trades.size());
        assertEquals("3.00", trades.get(0).getAmountText());
        assertEquals("2024-05-07 08:15:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(trades.get(0).getDate()));
        assertEquals("12.50", trades.get(1).getAmountText());
        assertEquals(2, TradeHelper.queryTradeList(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void aCountCardAWrongPinAndNoCard() {
        SimCard card = card(2);
        SimCard wrongPin = new SimCard(HexUtil.hexToBytes(AID), HexUtil.hexToBytes("123456"));
        wrongPin.purseBalance = card.purseBalance;
        wrongPin.files.putAll(card.files);
        SimCard.insert(wrongPin);
        TradeSummary summary = TradeHelper.queryTradeSummary(RuntimeEnvironment.getApplication());
        assertEquals("123.45", summary.formatAmount());
        // the deposit cannot be read without the PIN
        assertEquals("0", summary.formatBalance());
        assertEquals("次", summary.getUnitLabel());
        assertEquals(0, summary.getTrades().size());

        SimCard.insert(null);
        assertNull(TradeHelper.queryTradeSummary(RuntimeEnvironment.getApplication()));
        assertNull(TradeHelper.queryTradeList(RuntimeEnvironment.getApplication()));
    }
}
