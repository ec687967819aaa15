// Stand-in for the garronex payment SDK (a billing service, not available). An order counts as paid
// only after a test's own call to settle(amount); otherwise pay() answers that nothing was paid. A
// paid top-up of a band is loaded onto the band's card through the app's BandListener (initialize for
// load, then credit for load); the SIM-card path has no card here to load.
package com.garronex.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.transport.band.BandResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaymentEngine {

    /** The band as the engine drives it: connection and card commands (hex APDUs). */
    public interface BandListener {
        boolean init();

        void disconn();

        boolean checkConn();

        void conn(Handler handler);

        String send(String apdu);

        List<String> send(List<String> apdus);

        void stopConn();

        void release();

        String recharge(String terminalNo, String date, String issueData);

        void startConn(Handler handler);

        BandResponse initialRecharge(String date, String terminalNo, String amount);
    }

    private static final String TERMINAL_NO = "000000000001";
    private static int paidCents;
    private static String lastResult;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private PaymentEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PaymentEngine getInstance(Context context, Object callback) {
        return new PaymentEngine(context);
    }

    /** The buyer has paid an order of this many cents (set by a test). */
    public static synchronized void settle(int cents) {
        paidCents = cents;
    }

    /** What the last pay() ended with, as shown to the user. */
    public static synchronized String getLastResult() {
        return lastResult;
    }

    private static synchronized int takePaid() {
        int cents = paidCents;
        paidCents = 0;
        return cents;
    }

    /** Top-up of the SIM card of this number. */
    public void pay(String phone) {
        report(takePaid() > 0 ? "手机卡充值暂不可用" : "订单未支付");
    }

    /** Top-up of the band bound to this number. */
    public void pay(String msisdn, boolean bound, final BandListener band) {
        final int cents = takePaid();
        if (cents <= 0) {
            report("订单未支付");
            return;
        }
        if (!bound) {
            report("未绑定手环");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
                boolean ok = false;
                if (band.checkConn() && band.init()) {
                    BandResponse init = band.initialRecharge(date.substring(3), TERMINAL_NO, String.format("%08X", cents));
                    if (init != null) {
                        String tac = band.recharge(TERMINAL_NO, date.substring(0, 8), date.substring(8) + "00000000");
                        ok = tac != null && tac.endsWith("9000");
                    }
                    band.release();
                }
                report(ok ? String.format(Locale.US, "充值成功%.2f元", cents / 100f) : "充值失败");
            }
        }).start();
    }

    private void report(final String text) {
        synchronized (PaymentEngine.class) {
            lastResult = text;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
