package com.f.cardreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.hce.service.aidl.CardService;
import com.hce.service.aidl.CardServiceCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The HCE campus card reader binds the Hengbao card service, reads the card and disconnects. */
@RunWith(RobolectricTestRunner.class)
public class CardReaderManagerTest {
    private final List<String> events = new ArrayList<>();

    /** The external Hengbao app's card service: answers a card read through the registered callback. */
    private static class HengbaoService extends CardService.Stub {
        CardServiceCallback callback;
        int reads;

        @Override public void registerCallback(CardServiceCallback cb) { callback = cb; }
        @Override public void preLoadMoney(String tag, String address, String time, String sessionId) { }
        @Override public void testApi(String a, String b, String c, String d, String e, String f, String g, String h) { }

        @Override
        public void readCardInfo(String tag, String time, String address, String sessionId) throws android.os.RemoteException {
            reads++;
            callback.onReadCardInfoResp("ic:" + tag, "key:" + sessionId, "100");
        }
    }

    private final CardCallbacks.CardReaderListener listener = new CardCallbacks.CardReaderListener() {
        @Override public void InitialRechargeResp(String o, String a, String s, String id, String c, String m) { }
        @Override public void RechargeResp(String o, String c, String m) { }
        @Override public void ReadCardInfoResp(String ic, String key, String amount) { events.add(ic + " " + key + " " + amount); }
        @Override public void OnFailure(int type, String msg) { events.add("failure " + type); }
        @Override public void bindService(boolean ok) { events.add("bound " + ok); }
        @Override public void ReadCard(int code, String msg) { }
    };

    @Test
    public void readsTheCardThroughTheBoundServiceAndBindsAgainAfterDisconnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HengbaoService service = new HengbaoService();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.hengbao.yijitong.service").setPackage("com.hengbao.activity"),
                new ComponentName("com.hengbao.activity", "CardService"), service);
        CardReaderManager manager = CardReaderManager.getInstance();

        manager.init(app, listener);
        shadowOf(Looper.getMainLooper()).idle();
        manager.readCardInfo("t1", "20240101", "addr", "s1");
        assertEquals("[bound true, ic:t1 key:s1 100]", events.toString());

        // an empty session id is refused without asking the service
        manager.readCardInfo("t1", "20240101", "addr", "");
        assertEquals(1, service.reads);
        assertEquals("failure 3", events.get(2));

        // after disconnect a new init registers a live callback again
        manager.disconnect();
        events.clear();
        manager.init(app, listener);
        shadowOf(Looper.getMainLooper()).idle();
        manager.readCardInfo("t2", "20240101", "addr", "s2");
        assertEquals("[bound true, ic:t2 key:s2 100]", events.toString());
        manager.disconnect();
    }
}
