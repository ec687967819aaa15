package com.evlevio.nfc.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Receives the files of a Wi-Fi Direct transfer from the peer at extra "wModuleIp" (port: system
 * property nfc.wifi.port, default 8988). The peer sends each of the "filesSize" files as name (UTF),
 * length (long) and bytes. They are saved under the app's "received" folder; then extra
 * "receive2direction" and the folder are shown.
 */
public class WifiReceiverService extends IntentService {

    public WifiReceiverService() {
        super("WifiReceiverService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String host = intent.getStringExtra("wModuleIp");
        int count = intent.getIntExtra("filesSize", 0);
        int port = Integer.getInteger("nfc.wifi.port", 8988);
        File dir = new File(getFilesDir(), "received");
        dir.mkdirs();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), 10000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] buffer = new byte[8192];
            for (int i = 0; i < count; i++) {
                File file = new File(dir, new File(in.readUTF()).getName());
                long left = in.readLong();
                OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    while (left > 0) {
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (n < 0)
                            throw new IOException("transfer cut short");
                        out.write(buffer, 0, n);
                        left -= n;
                    }
                } finally {
                    out.close();
                }
            }
            show(intent.getStringExtra("receive2direction") + dir.getAbsolutePath());
        } catch (IOException e) {
            show(String.valueOf(e.getMessage()));
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void show(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
