package com.evlevio.nfc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts of the NFC module, shown on the main thread whichever thread asks.
 */
public class MessageUtil {
    private static Handler handler;

    public static synchronized void init() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
    }

    public static void showToast(final int resId, final Context context) {
        init();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
