/*
 * Drives a band through the Sharkey SDK: connecting, handshake and pairing, battery reading and
 * APDU exchange. The constructor turns on SDK test mode, initialises SharkeyFuncImpl with the
 * application and caches its function and connection interfaces. conn registers a listener that
 * sends message 24 on CONNECTED and starts a ConnectTask thread that calls connect until stopConn.
 * pair registers a listener that builds and saves a BandDevice from the connected Sharkey and
 * sends 22, then starts a HandShakeTask thread. Both use the same setConnStatusListener, so
 * whichever of conn or pair ran last decides what is reported.
 */
package cn.brinevio.oa.app.band.device;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.band.util.Constant;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.garronex.BandLogs;
import com.garbebex.sharkey.sdk.ISharkeyFunc;
import com.garbebex.sharkey.sdk.SdkConf;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.SharkeyFuncImpl;
import com.garbebex.sharkey.sdk.api.comm.bean.ApduRes;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnApi;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnListener;

import java.util.ArrayList;
import java.util.List;

public class SharkeyUtils implements DeviceUtils, Constant {
    private static SharkeyUtils Instance;

    /**
     * Taken from sharkeyFunc.conn() at construction; listeners are set on it, while other methods
     * call sharkeyFunc.conn() again.
     */
    private ISharkeyConnApi sharkeyConnApi;
    private ISharkeyFunc sharkeyFunc;

    private Thread connThread;
    private ConnectTask connTask;

    private Thread shakeThread;
    private HandShakeTask shakeTask;

    /**
     * Set by pair and read by its listener when the callback fires, so a later pair call redirects
     * that listener's messages.
     */
    private Handler mHandler;

    private SharkeyUtils() {
        SdkConf.enableTestMode(true);
        SharkeyFuncImpl.init(MainApplication.getApplication());
        sharkeyFunc = SharkeyFuncImpl.getIns();
        sharkeyConnApi = sharkeyFunc.conn();
    }

    public static SharkeyUtils getInstance() {
        if (Instance == null) {
            Instance = new SharkeyUtils();
        }
        return Instance;
    }


    public ISharkeyFunc getSharkeyFunc() {
        return sharkeyFunc;
    }

    /**
     * 获取手环电量
     *
     * @return 手环电量
     */
    @Override
    public int queryQuantity() {
        // Returns the SDK value as is, not the 4-level scale used by FenvetixUtils.
        return sharkeyFunc.comm().queryElecQuantity().getElecQuantity();
    }

    /**
     * The listener is set before the task starts, and any earlier connect task is stopped so only
     * the new one keeps calling connect.
     */
    @Override
    public void conn(BandDevice bandDevice, Handler mHandler) {
        initSharkeyConnStateListener(mHandler);
        BandLogs.print("蓝牙连接！");
        stopConn();
        connTask = new ConnectTask(bandDevice, this);
        connThread = new Thread(connTask);
        connThread.start();
    }

    /**
     * Exceptions are printed and swallowed, so the ConnectTask loop keeps running after a failed
     * attempt.
     */
    private void conn(BandDevice bandDevice) {
        try {
            sharkeyFunc.conn().connect(BandDevice.toSharkey(bandDevice));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        }
    }

    public static class ConnectTask implements Runnable {

        /**
         * Volatile so that stop() called from another thread is seen by the loop.
         */
        private volatile boolean isRunning = true;
        private BandDevice bandDevice;
        private SharkeyUtils mUtils;

        public ConnectTask(BandDevice bandDevice, SharkeyUtils mUtils) {
            this.bandDevice = bandDevice;
            this.mUtils = mUtils;
        }

        public void stop() {
            this.isRunning = false;
        }

        @Override
        public void run() {
            // Calls connect again and again with no pause, also after a successful connection,
            // until stop() clears the flag.
            while (isRunning) {
                mUtils.conn(bandDevice);
            }
        }
    }

    @Override
    public void disConn() {
        try {
            sharkeyFunc.conn().disConnect();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean getConnStatus() {
        int state = sharkeyFunc.conn().getConnStatus();
        // True only when the SDK status equals ISharkeyConnApi.CONNECTED.
        return state == ISharkeyConnApi.CONNECTED;
    }

    @Override
    public boolean openChannel() {
        // A result code of 0 means success; any other code gives false.
        int result = sharkeyFunc.apdu().openChannel().getRes();
        if (result == 0) {
            BandLogs.print("open channel success");
            return true;
        } else {
            BandLogs.print("open channel fail");
            return false;
        }
    }

    @Override
    public String send(String c_apdu) {
        // Passes a 10000 timeout to the SDK. A non-zero result gives an empty string, not null as
        // in FenvetixUtils.
        ApduRes apduRes = sharkeyFunc.apdu().sendAndReceiveApdu(c_apdu, 10000);
        String respResult = "";
        int r = apduRes.getRes();
        if (r == 0) {
            // On success only the first response is returned.
            respResult = apduRes.getApduResps().get(0);//直接接收到结果
        }
        return respResult;
    }

    @Override
    public List<String> send(List<String> c_apdu) {
        List<String> resulutList = new ArrayList<String>();
        // On a non-zero result the list is empty and no responses are returned.
        ApduRes apduRes = sharkeyFunc.apdu().sendAndReceiveApdu(c_apdu);
        int r = apduRes.getRes();
        if (r == 0) {//等于0说明是成功的
            for (String result : apduRes.getApduResps()) {
                resulutList.add(result);
            }
        }
        return resulutList;
    }

    @Override
    public boolean closeChannel() {
        // True only for result code 0.
        return sharkeyFunc.apdu().closeChannel().getRes() == 0;
    }

    private void initSharkeyConnStateListener(final Handler handler) {
        //设置蓝牙连接监听
        sharkeyConnApi.setConnStatusListener(new ISharkeyConnListener() {
            @Override
            public void connStatus(int status) {
                //连接成功时通知界面
                if (status == ISharkeyConnApi.CONNECTED) {
                    BandLogs.print("蓝牙连接成功！");
                    handler.sendEmptyMessage(24);
                }
            }
        });
    }

    public void stopConn() {
        // Clears the task flag and interrupts the thread; the loop sees the flag only between
        // connect calls. The fields keep the old thread and task.
        if (connThread != null) {
            connTask.stop();
            connThread.interrupt();
        }
    }

    /**
     * The listener is installed before the handshake thread starts, so a connection during the
     * handshake is already reported.
     */
    public void pair(final Handler mHandler, Sharkey sharkey) {
        this.mHandler = mHandler;
        sharkeyConnApi.setConnStatusListener(new ISharkeyConnListener() {
            @Override
            public void connStatus(int i) {
                if (i == ISharkeyConnApi.CONNECTED) {
                    // Reads the connected Sharkey through the singleton, converts it to a
                    // BandDevice and persists it before message 22.
                    BandDevice bandDevice = BandDevice.toDevice(getInstance().getSharkeyFunc().conn().getSharkey());
                    bandDevice.save();
                    SharkeyUtils.this.mHandler.sendEmptyMessage(22);
                }
            }
        });

        // Stops any previous handshake thread before starting a new one.
        stopPair();
        shakeTask = new HandShakeTask(sharkey, sharkeyConnApi, this.mHandler);
        shakeThread = new Thread(shakeTask);
        shakeThread.start();
    }

    public void stopPair() {
        if (shakeThread != null) {
            shakeTask.stop();
            shakeThread.interrupt();
        }
    }

    static class HandShakeTask implements Runnable {
        private volatile boolean isRunning = true;

        private Sharkey sharkey;
        private Handler mHandler;
        private ISharkeyConnApi sharkeyConnApi;

        public HandShakeTask(Sharkey sharkey, ISharkeyConnApi sharkeyConnApi, Handler mHandler) {
            this.sharkey = sharkey;
            this.sharkeyConnApi = sharkeyConnApi;
            this.mHandler = mHandler;
        }

        public void stop() {
            this.isRunning = false;
        }

        /**
         * The flag is copied once per pass; when it is false the code reaches the return at the
         * end of the loop body. A failed handshake is logged and also ends the task. After a
         * successful handshake, SAFE_MODE, other modes, NUMCODE pairing and a successful CLICK
         * pair all continue the loop and handshake again.
         */
        @Override
        public void run() {
            //握手或配对失败时结束，其余情况继续重复握手
            while (true) {
                boolean isRunning = this.isRunning;
                try {
                    if (isRunning) {
                        int res = sharkeyConnApi.handShake(sharkey);
                        if (res != 0) {
                            Log.e("connFuncDemo", "Handshake fail!Code is:" + res);
                        } else {
                            Log.i("connFuncDemo", "Handshake succ!");
                            switch (sharkey.getCommMode()) {
                                case Sharkey.NORMAL_MODE:
                                    switch (sharkey.getPairType()) {
                                        case Sharkey.PAIR_TYPE_NUMCODE:
                                            if (sharkey.getPairType() == Sharkey.PAIR_TYPE_CLICK) {
                                                res = sharkeyConnApi.pairConfirm("5050");
                                                if (res != 0) {
                                                    Log.e("connFuncDemo", "pairConfirm fail!");
                                                    break;
                                                }
                                                Log.i("connFuncDemo", "pairConfirm succ!");//配对结束
                                            }
                                            continue;
                                        case Sharkey.PAIR_TYPE_CLICK: {
                                            // Message 12 carries a prompt for the user, shown
                                            // before the blocking pair() call.
                                            Message msg = Message.obtain();
                                            msg.what = 12;
                                            msg.obj = "请敲击手环确认";
                                            mHandler.sendMessage(msg);
                                            res = sharkeyConnApi.pair();
                                            if (res != 0) {
                                                Log.e("connFuncDemo", "pair fail!");
                                                break;
                                            }
                                            continue;
                                        }
                                        default:
                                            continue;
                                    }
                                    // Reached only after pair() fails; leaving the outer switch
                                    // leads to the return below, ending the task.
                                    break;
                                case Sharkey.SAFE_MODE:
                                    switch (sharkey.getSafePairType()) {
                                        default:
                                            continue;
                                    }
                                default:
                                    continue;
                            }
                        }
                    }
                    // Reached when the flag is cleared, the handshake fails or pairing fails.
                    return;
                } catch (Throwable t) {
                    // Goes through the singleton and clears the flag of the task stored there,
                    // which is this one unless pair started another. The next pass then returns
                    // after message -106 has been sent.
                    SharkeyUtils.getInstance().stopPair();
                    mHandler.sendEmptyMessage(-106);
                }
            }
        }
    }
}
