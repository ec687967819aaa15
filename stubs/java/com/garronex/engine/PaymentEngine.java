// Stand-in for the com.garronex payment engine, a billing service that tops up the phone card or
// the band's card after the user pays. The service is outside: every payment answers unpaid,
// unless a test's own call has set a paid order with setPaid().
package com.garronex.engine;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.transport.band.BandResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaymentEngine {

    /**
     * The band side of a top-up, implemented by the app's band driver.
     */
    public interface BandListener {
        boolean init();

        void disconn();

        boolean checkConn();

        void conn(Handler handler);

        String send(String apdu);

        List<String> send(List<String> apdu);

        void stopConn();

        void release();

        String recharge(String terminalNo, String date, String issueData);

        void startConn(Handler handler);

        BandResponse initialRecharge(String date, String terminalNo, String amount);
    }

    /**
     * Told how a payment ended.
     */
    public interface PayListener {
        void onPayResult(boolean paid, String message);
    }

    private static String paidAmount;
    private static String terminalNo = "000000000000";

    private final Context context;
    private final PayListener listener;

    private PaymentEngine(Context context, PayListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static PaymentEngine getInstance(Context context, PayListener listener) {
        return new PaymentEngine(context, listener);
    }

    /**
     * Sets the amount (in fen) the billing service reports as paid for the next payments; null
     * makes every payment unpaid again.
     */
    public static void setPaid(String amount) {
        paidAmount = amount;
    }

    /**
     * Tops up the phone card of this number (NFC SIM path).
     */
    public void pay(String phone) {
        if (paidAmount == null) {
            finish(false, "支付未完成");
        } else {
            finish(true, "充值成功");
        }
    }

    /**
     * Tops up the band's card: the band is opened and initialised for load with the paid amount. The issue
     * data of the credit step comes from the vendor's server, which is outside, so the stand-in
     * stops after the initialisation.
     */
    public void pay(String msisdn, boolean bound, BandListener band) {
        if (paidAmount == null) {
            finish(false, "支付未完成");
            return;
        }
        if (!bound || band == null) {
            finish(false, "未绑定手环");
            return;
        }
        String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // the band's card is opened (channel and application) for the load and closed after it
        BandResponse init = band.init() ? band.initialRecharge(date, terminalNo, paidAmount) : null;
        band.release();
        finish(init != null, init != null ? "已提交充值" : "充值失败");
    }

    private void finish(boolean paid, String message) {
        if (listener != null) {
            listener.onPayResult(paid, message);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
