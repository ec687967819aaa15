package com.evlevio.nfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import cn.brinevio.oa.app.R;

import com.evlevio.nfc.Service.WifiReceiverService;
import com.evlevio.nfc.wifi.ConnectionParams;
import com.evlevio.nfc.wifi.WifiDirectSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Wi-Fi Direct transfer: once the peer is connected, the receiver service fetches the files. */
@RunWith(RobolectricTestRunner.class)
public class WifiDirectSenderTest {

    @Test
    public void connectedPeerStartsTheReceiverWhichSavesTheFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new WifiDirectSender(app, new ConnectionParams("AA:BB:CC:DD:EE:FF", "127.0.0.1"), 1);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 13, 0, true,
                NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra("networkInfo", connected));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WifiReceiverService.class.getName(), service.getComponent().getClassName());
        assertEquals("127.0.0.1", service.getStringExtra("wModuleIp"));
        assertEquals(1, service.getIntExtra("filesSize", 0));
        assertEquals(app.getString(R.string.nfc_receive2direction), service.getStringExtra("receive2direction"));

        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("nfc.wifi.port", String.valueOf(peer.getLocalPort()));
            Thread sender = new Thread(() -> {
                try (Socket s = peer.accept(); DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
                    byte[] body = "会议纪要".getBytes(StandardCharsets.UTF_8);
                    out.writeUTF("../notes.txt");
                    out.writeLong(body.length);
                    out.write(body);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            sender.start();
            WifiReceiverService receiver = Robolectric.buildService(WifiReceiverService.class, service).create().get();
            receiver.onStartCommand(service, 0, 1);
            File saved = new File(app.getFilesDir(), "received/notes.txt");
            long end = System.currentTimeMillis() + 10000;
            while (!saved.exists() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            sender.join(5000);
            assertEquals("会议纪要", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        } finally {
            System.clearProperty("nfc.wifi.port");
        }
    }
}
