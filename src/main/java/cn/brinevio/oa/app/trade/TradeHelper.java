/*
 * Reads a card through CardInfoReader: each query connects with a fixed identifier string, reads
 * records, maps the card type text "01" to 1, "02" to 2 and anything else to 0, wraps every record
 * in a TradeItem and disconnects before returning. queryTradeList returns only the records, while
 * queryTradeSummary also reads two balance values and packs everything into a TradeSummary. Every
 * path that returns after a reader was created disconnects it first.
 */
package cn.brinevio.oa.app.trade;

import android.content.Context;
import android.util.Log;

import cn.peltania.apdu.CardInfoReader;
import cn.peltania.apdu.RecordEntry;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class TradeHelper {

    private static final String TAG = TradeHelper.class.getSimpleName();

    public static List<TradeItem> queryTradeList(Context context) {
        CardInfoReader cardInfoReader = CardInfoReader.create();
        // Without a reader, the list query gives an empty list while the summary query gives null;
        // a null list here means the connect or the record read failed.
        if (cardInfoReader != null) {
            try {
                cardInfoReader.connect("D1560000401000300000000200000000", context);
            } catch (Throwable e) {
                cardInfoReader.disconnect();
                return null;
            }
            List<RecordEntry> list = new ArrayList<RecordEntry>();
            // readRecordList fills list and returns -1 on failure; any other value is taken as
            // success.
            int readRet = cardInfoReader.readRecordList(100, list);
            if (readRet == -1) {
                cardInfoReader.disconnect();
                return null;
            }
            String type = cardInfoReader.getCardType();
            int cardType = 0;
            if (type.equals("01")) {
                cardType = 1;
            } else if (type.equals("02")) {
                cardType = 2;
            }

            List<TradeItem> tradeList = new ArrayList<TradeItem>();
            for (RecordEntry r : list) {
                tradeList.add(new TradeItem(r, cardType));
            }

            cardInfoReader.disconnect();

            return tradeList;
        }

        return new ArrayList<TradeItem>();
    }

    public static TradeSummary queryTradeSummary(Context context) {
        CardInfoReader cardInfoReader = CardInfoReader.create();
        if (cardInfoReader != null) {
            try {
                cardInfoReader.connect("D1560000401000300000000200000000", context);
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
                cardInfoReader.disconnect();
                return null;
            }
            // Both values are kept: TradeSummary formats getBalance as its amount and the verified
            // value as its balance, and shows -1 in either as a placeholder.
            float amount = cardInfoReader.getBalance();
            int balance = cardInfoReader.verifyAndReadBalance();

            List<RecordEntry> list = new ArrayList<RecordEntry>();
            int readRet = cardInfoReader.readRecordList(100, list);
            if (readRet != -1) {
                Log.d(TAG, "getTradeList result = " + readRet);
                String type = cardInfoReader.getCardType();
                int cardType = 0;
                if (type.equals("01")) {
                    cardType = 1;
                } else if (type.equals("02")) {
                    cardType = 2;
                }

                List<TradeItem> tradeList = new ArrayList<TradeItem>();
                for (RecordEntry r : list) {
                    tradeList.add(new TradeItem(r, cardType));
                }

                cardInfoReader.disconnect();
                return new TradeSummary(tradeList, cardType, amount, balance);
            }
            cardInfoReader.disconnect();
        }
        return null;

    }


}
