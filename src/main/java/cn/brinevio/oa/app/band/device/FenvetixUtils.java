/*
 * Connects to a band over Bluetooth LE through CSwiperController, reads its serial number, version
 * and battery level, and exchanges APDUs with its secure element. pair and conn drop any current
 * link and connect by MAC. On success they store the BandDevice and read device info on a new
 * thread, then report to the caller's Handler. APDU work runs in order: openChannel() gets a
 * session from the first reader, openChannel(name) opens a logical channel on it, then send
 * transmits. Channel opening and transmission run on one shared single-thread executor, and the
 * caller waits up to 10 seconds for each.
 */
package cn.brinevio.oa.app.band.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.band.bean.State;
import cn.brinevio.oa.app.band.util.Constant;
import cn.brinevio.oa.app.band.util.HexUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.chinamobile.bluetoothapi.IChannel;
import com.chinamobile.bluetoothapi.IReader;
import com.chinamobile.bluetoothapi.ISEService;
import com.chinamobile.bluetoothapi.ISession;
import com.chinamobile.bluetoothapi.impl.SeServiceType;
import com.chinamobile.nfc.SEServiceFactory;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvetix.cswiper6.bluetooth.CSwiperController;
import com.newland.me.ConnUtils;
import com.newland.me.DeviceConnManager;
import com.newland.me.module.security.GetDeviceInfo;
import com.newland.mtype.conn.BluetoothConnectListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.garronex.BandLogs;
import com.veltedor.lib.service.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Singleton bridge to the Fenvetix band through CSwiperController. It keeps one connected
 * BandDevice, its last battery reading and one secure-element session/channel pair shared by every
 * caller.
 */
public class FenvetixUtils implements DeviceUtils, Constant, CSwiperController.CSwiperStateChangedListener, CSwiperController.EmvControllerListener {
    /**
     * Set lazily by getInstance; stays null if the constructor threw.
     */
    private static FenvetixUtils Instance;
    private Context mContext;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * Read only by getConnStatus.
     */
    DeviceConnManager connManager = ConnUtils.getDeviceManager();
    /**
     * Static and single-threaded, so channel opens and transmits queue and run one at a time in
     * submission order.
     */
    static ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private CSwiperController controller;

    private BandDevice mBandDevice;
    /**
     * Raw battery value from controller.getBattery(), written by both device-info methods; it is 0
     * until one of them runs, so queryQuantity returns -1 before any connection.
     */
    private int quantity;
    private Object waitSendApdu;
    private Object waitChannelOpened;
    private String sendApdu;
    private String respApdu;
    /**
     * Written by the executor task in openChannel(String) and read by the transmit task in send.
     */
    private IChannel currentChannel;
    /**
     * Written by getCurrentSession and closed and cleared by closeChannel.
     */
    private ISession currentSession;

    /**
     * This object is passed as both the swiper-state listener and the EMV listener of the
     * controller.
     */
    private FenvetixUtils() throws Exception {
        FileUtils.mContext = MainApplication.getAppContext();
        controller = new CSwiperController(MainApplication.getAppContext(), this, this);
    }

    /**
     * Returns null when construction failed, since the exception is only printed and Instance
     * stays unset.
     */
    public static FenvetixUtils getInstance() {
        if (Instance == null) {
            try {
                Instance = new FenvetixUtils();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return Instance;
    }

    public BandDevice getDevice() {
        return mBandDevice;
    }


    /**
     * Called on a worker thread from pair, after mBandDevice has been set. Unlike getDeviceInfo it
     * persists the device with save() and clears the no-platform state before sending message 22.
     */
    public void getPairDeviceInfo(Handler handler) {
        GetDeviceInfo deviceInfo = controller.getDeviceInfo();
        mBandDevice.setSerNum(deviceInfo.getSn());
        mBandDevice.setVersion(deviceInfo.getAppVersion());
        quantity = controller.getBattery();
        getDevice().save();
        State.setNoplatformState(false);
        handler.sendEmptyMessage(22);
    }

    /**
     * Called on a worker thread from conn; fills serial number, version and battery like
     * getPairDeviceInfo but does not save, and sends message 24.
     */
    public void getDeviceInfo(Handler handler) {
        GetDeviceInfo deviceInfo = controller.getDeviceInfo();
        mBandDevice.setSerNum(deviceInfo.getSn());
        mBandDevice.setVersion(deviceInfo.getAppVersion());
        quantity = controller.getBattery();
        handler.sendEmptyMessage(24);
    }


    /**
     * The context and callback are kept so stopScan can stop this same scan; stopScan reads the
     * stored context, so scan must run first. Below API 18 only a toast is shown.
     */
    public void scan(Context mContext, BluetoothAdapter.LeScanCallback mLeScanCallback) {
        this.mContext = mContext;
        this.mLeScanCallback = mLeScanCallback;
        if (Build.VERSION.SDK_INT >= 18) {
            BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            mBluetoothAdapter.startLeScan(this.mLeScanCallback);
        } else {
            ToastUtils.showToast("当前系统版本过低，不支持手环设备。");
        }
    }

    public void stopScan() {
        if (Build.VERSION.SDK_INT >= 18) {
            BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            mBluetoothAdapter.stopLeScan(this.mLeScanCallback);
        } else {
            ToastUtils.showToast("当前系统版本过低，不支持手环设备。");
        }
    }

    @Override
    public int queryQuantity() {
        int qu;

        // Maps the raw reading to levels: above 75 gives 4, 51–75 gives 3, 26–50 gives 2, 2–25
        // gives 1, and 1 or less gives -1. For example 60 gives 3 and 25 gives 1.
        if (quantity > 75) {
            qu = 4;
        } else if (quantity > 50) {
            qu = 3;
        } else if (quantity > 25) {
            qu = 2;
        } else if (quantity > 1) {
            qu = 1;
        } else {
            qu = -1;
        }

        return qu;
    }

    /**
     * Disconnects first so the controller connects to the new MAC given as a "btaddr:" parameter.
     * On success the device info is read on a new thread rather than in the connect callback. On
     * failure message -106 is sent.
     */
    public void pair(final BandDevice bandDevice, final Handler mHandler) {
        disConn();
        controller.setConnectParams(new String[]{String.format("btaddr:%s", bandDevice.getMac())});
        controller.connectBLEBlueTooth(new BluetoothConnectListener() {
            @Override
            public void isConnected(boolean b, int i) {
                if (b) {
                    mBandDevice = bandDevice;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getPairDeviceInfo(mHandler);
                        }
                    }).start();
                } else {
                    //蓝牙连接失败
                    mHandler.sendEmptyMessage(-106);
                }
                BandLogs.print(b + ":" + i);
            }
        });
    }

    /**
     * Same flow as pair, but reads info through getDeviceInfo (no save, message 24) and sends -101
     * on failure.
     */
    @Override
    public void conn(final BandDevice bandDevice, final Handler mHandler) {
        disConn();
        controller.setConnectParams(new String[]{String.format("btaddr:%s", bandDevice.getMac())});
        controller.connectBLEBlueTooth(new BluetoothConnectListener() {
            @Override
            public void isConnected(boolean b, int i) {
                if (b) {
                    mBandDevice = bandDevice;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getDeviceInfo(mHandler);
                        }
                    }).start();
                } else {
                    //蓝牙连接失败
                    mHandler.sendEmptyMessage(-101);
                }
                BandLogs.print(b + ":" + i);
            }
        });
    }

    @Override
    public void disConn() {
        controller.disconnect();
    }

    /**
     * 当此连接与手机连接时返回true
     */
    @Override
    public boolean getConnStatus() {
        // True only when the connection manager reports CONNECTED.
        return connManager.getDeviceConnState().equals(DeviceConnManager.DeviceConnState.CONNECTED);
    }

    /**
     * 连接拉卡拉的设备后，拉卡拉设备实体卡通道打开成功后返回true
     */
    public boolean openChannel(final String channelName) {
        // The channel is opened with channelName as the applet AID on the session that
        // openChannel() just obtained.
        if (openChannel()) {
            // Cleared first so that a failed open leaves no channel from an earlier call.
            currentChannel = null;
            Future<Boolean> resultFuture = mExecutor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    try {
                        // channelName is a hex string, converted to bytes for the AID.
                        currentChannel = currentSession.openLogicalChannel(HexUtils.HexString2Bytes(channelName));
                        return true;
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    return false;
                }
            });
            try {
                // Waits up to 10 seconds; interruption, a task failure or a timeout all yield
                // false, as does an IOException inside the task.
                return resultFuture.get(10000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (ExecutionException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (TimeoutException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return false;

        } else {
            return false;
        }
    }

    /**
     * 连接拉卡拉的设备后，拉卡拉设备sam通道打开成功后返回true
     */
    @Override
    public boolean openChannel() {
        // Returns true whenever getCurrentSession does not throw, including when no reader was
        // found and the session field was left as it was.
        try {
            getCurrentSession();
            return true;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }


    private void getCurrentSession() throws IOException {
        // Creates a new SE service on each call; its connect callback only logs, and getReaders is
        // called right away without waiting for it.
        ISEService mSEService = SEServiceFactory.newInstance(SeServiceType.BLUETOOTH, MainApplication.getAppContext(), new ISEService.CallBack() {

            @Override
            public void serviceConnected(ISEService service) {
                Log.e("AAAAAA", "service is connected");
            }
        });
        IReader[] readers = mSEService.getReaders();
        if (readers.length > 0) {
            // Only the first reader is used, and its session replaces the stored one.
            currentSession = readers[0].openSession();
        }
    }

    /**
     * 向拉卡拉手环发送指令。
     *
     * @param c_apdu 发送指令
     * @return 返回值
     */
    @Override
    public String send(String c_apdu) {
        // The task transmits its own copy of the parameter; the field only records the last APDU.
        sendApdu = c_apdu;
        final String commandApdu = c_apdu;
        // Needs a channel from openChannel(String): the command hex is turned into bytes and
        // transmitted, and the response bytes are turned back into hex.
        Future<String> resultFuture = mExecutor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    return HexUtils.bytes2HexString(currentChannel.transmit(HexUtils.HexString2Bytes(commandApdu)));
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return null;
            }
        });
        try {
            // Returns null on an IOException in the task, on interruption, on an execution failure
            // or after 10 seconds.
            return resultFuture.get(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ExecutionException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (TimeoutException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    @Override
    public List<String> send(List<String> c_apdu) {
        // One after the other on the open channel; a command without an answer gives null.
        List<String> results = new ArrayList<String>();
        // Each command waits its own 10 seconds, so three commands give three results in the same
        // order.
        for (String apdu : c_apdu) {
            results.add(send(apdu));
        }
        return results;
    }


    /**
     * 释放拉卡拉手环通道
     */
    @Override
    public boolean closeChannel() {
        // Only the session is closed; currentChannel keeps its value. Returns false when there is
        // no session or it is already closed.
        if (currentSession != null && !currentSession.isClosed()) {
            currentSession.close();
            currentSession = null;
            return true;
        }
        return false;
    }

    @Override
    public void onDeviceConnected() {

    }

    @Override
    public void onWaitingForCardSwipe() {

    }

    @Override
    public void onWaitingForPinEnter() {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onInterrupted() {

    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onDecodeCompleted(String s, String s1, String s2, int i, int i1, int i2, String s3, String s4, String s5, String s6) {

    }

    @Override
    public void onPinInputCompleted(String s, String s1, int i) {

    }

    @Override
    public void onDecodeError(CSwiperController.DecodeResult decodeResult) {

    }

    @Override
    public void onDecodingStart() {

    }

    @Override

    public void onCardSwipeDetected() {

    }

    @Override

    public void onDeviceDisconnected() {

    }

    @Override

    public void onRequestSelectApplication(EmvTransController emvTransController, EmvTransInfo emvTransInfo)
            throws Exception {

    }

    @Override

    public void onRequestTransferConfirm(EmvTransInfo emvTransInfo) throws Exception {
        // This exception and the one below propagate to the controller that made the callback.
        throw new UnsupportedOperationException("no supported this method!");
    }

    @Override

    public void onRequestPinEntry(EmvTransInfo emvTransInfo) throws Exception {
        throw new UnsupportedOperationException("no supported this method!");
    }

    @Override

    public void onRequestOnline(EmvTransInfo emvTransInfo) throws Exception {

    }

    @Override

    public void onEmvFinished(boolean success, EmvTransInfo info) throws Exception {

    }

    @Override

    public void onFallback(EmvTransInfo emvTransInfo) throws Exception {

    }

    @Override

    public void onDevicePlugged() {

    }

    @Override

    public void onDeviceUnplugged() {

    }

    @Override

    public void onWaitingForDevice() {

    }

    @Override

    public void onNoDeviceDetected() {

    }

    /**
     * Delegates to the controller's list of connected devices.
     */
    public List<BluetoothDevice> getConnectedDevices() {
        return controller.getConnectedDevices();
    }
}
