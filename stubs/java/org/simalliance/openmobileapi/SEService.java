// Stand-in for the SIMalliance Open Mobile API (a device service): connects a moment after it is
// made, from a background thread as the system service does, and offers one reader, "SIM1", for
// the SIM card a test puts in with SimCard.insert.
package org.simalliance.openmobileapi;

import android.content.Context;

public class SEService {

    public interface CallBack {
        void serviceConnected(SEService service);
    }

    private volatile boolean connected;

    public SEService(Context context, final CallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                connected = true;
                callBack.serviceConnected(SEService.this);
            }
        }).start();
    }

    public boolean isConnected() {
        return connected;
    }

    public Reader[] getReaders() {
        if (!connected) {
            throw new IllegalStateException("service not connected");
        }
        return new Reader[]{new Reader("SIM1", SimCard.inserted)};
    }

    public void shutdown() {
        connected = false;
    }
}
