// Stand-in for the Fenvetix cswiper6 SDK's controller (not available): connects to a band by MAC
// address over the Newland device connection manager, and reads the band's device information and
// battery level. The band itself is standin.band.FenvetixBand.
package com.fenvetix.cswiper6.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.newland.me.ConnUtils;
import com.newland.me.DeviceConnManager;
import com.newland.me.module.security.GetDeviceInfo;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.conn.BluetoothConnectListener;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtypex.bluetooth.BleSession;
import com.newland.mtypex.bluetooth.BlueToothBLEConnParams;

import java.util.ArrayList;
import java.util.List;

import standin.band.FenvetixBand;

public class CSwiperController {

    public interface CSwiperStateChangedListener {
        void onDeviceConnected();

        void onDeviceDisconnected();

        void onDevicePlugged();

        void onDeviceUnplugged();

        void onWaitingForDevice();

        void onNoDeviceDetected();

        void onWaitingForCardSwipe();

        void onCardSwipeDetected();

        void onDecodingStart();

        void onDecodeCompleted(String formatId, String ksn, String encTracks, int track1Length, int track2Length,
                               int track3Length, String randomNumber, String maskedPan, String expiryDate, String cardHolderName);

        void onDecodeError(DecodeResult result);

        void onWaitingForPinEnter();

        void onPinInputCompleted(String ksn, String encPin, int pinLength);

        void onError(String message);

        void onInterrupted();

        void onTimeout();
    }

    public interface EmvControllerListener {
        void onRequestSelectApplication(EmvTransController controller, EmvTransInfo info) throws Exception;

        void onRequestTransferConfirm(EmvTransInfo info) throws Exception;

        void onRequestPinEntry(EmvTransInfo info) throws Exception;

        void onRequestOnline(EmvTransInfo info) throws Exception;

        void onEmvFinished(boolean success, EmvTransInfo info) throws Exception;

        void onFallback(EmvTransInfo info) throws Exception;
    }

    public enum DecodeResult {
        DECODE_SWIPE_FAIL, DECODE_CRC_ERROR, DECODE_COMM_ERROR, DECODE_UNKNOWN_ERROR
    }

    private static final String ADDRESS_PARAM = "btaddr:";

    private final Context context;
    private final CSwiperStateChangedListener stateListener;
    private final DeviceConnManager connManager = ConnUtils.getDeviceManager();
    private String address;
    private volatile FenvetixBand band;

    public CSwiperController(Context context, CSwiperStateChangedListener stateListener,
                             EmvControllerListener emvListener) {
        this.context = context;
        this.stateListener = stateListener;
    }

    /** Takes the band address from a "btaddr:<MAC>" parameter. */
    public void setConnectParams(String[] params) {
        for (String p : params) {
            if (p != null && p.startsWith(ADDRESS_PARAM)) {
                address = p.substring(ADDRESS_PARAM.length());
            }
        }
    }

    public void connectBLEBlueTooth(final BluetoothConnectListener listener) {
        connManager.init(context, new BandDriver(), new BlueToothBLEConnParams(address),
                new DeviceEventListener<ConnectionCloseEvent>() {
                    @Override
                    public void onEvent(ConnectionCloseEvent event, Handler handler) {
                        band = null;
                        stateListener.onDeviceDisconnected();
                    }

                    @Override
                    public Handler getUIHandler() {
                        return new Handler(Looper.getMainLooper());
                    }
                });
        try {
            connManager.connect(new BluetoothConnectListener() {
                @Override
                public void isConnected(boolean connected, int errorCode) {
                    if (connected) {
                        stateListener.onDeviceConnected();
                    }
                    listener.isConnected(connected, errorCode);
                }
            });
        } catch (Exception e) {
            listener.isConnected(false, -1);
        }
    }

    public void disconnect() {
        boolean wasConnected = band != null;
        connManager.disconnect();
        band = null;
        if (wasConnected) {
            stateListener.onDeviceDisconnected();
        }
    }

    /** Serial number and application version of the connected band; null when none is. */
    public GetDeviceInfo getDeviceInfo() {
        FenvetixBand b = band;
        return b == null ? null : new GetDeviceInfo(b.getSn(), b.getAppVersion());
    }

    /** Battery level 0-100 of the connected band; 0 when none is. */
    public int getBattery() {
        FenvetixBand b = band;
        return b == null ? 0 : b.getBattery();
    }

    public List<BluetoothDevice> getConnectedDevices() {
        List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
        FenvetixBand b = band;
        if (b != null && b.isConnected()) {
            devices.add(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(b.getMac()));
        }
        return devices;
    }

    /** Connects to the band in range under the requested address; the link state comes on its own thread. */
    private class BandDriver implements DeviceDriver {

        @Override
        public Device connect(Context ctx, DeviceConnParams params,
                              DeviceEventListener<ConnectionCloseEvent> closeListener, final BleSession session) {
            final FenvetixBand found = FenvetixBand.inRange(params.getParam("PARAM_BLUETOOTH_REMOTEADDR"));
            Device device = null;
            if (found != null) {
                device = found.accept();
                band = found;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    session.onConnectStateChanged(found != null, found != null ? 0 : -1);
                }
            }).start();
            return device;
        }

        @Override
        public int getMajorVersion() {
            return 1;
        }

        @Override
        public int getMinorVersion() {
            return 0;
        }
    }
}
