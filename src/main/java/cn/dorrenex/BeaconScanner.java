/*
 * Public entry point that keeps scan settings in a process-wide singleton and forwards them to
 * CTBeaconService once it is bound. Each setter stores its value and, if the service is already
 * connected, pushes it straight away. Otherwise syncToService copies all stored values when
 * BeaconServiceConnection reports the connection. startScan binds the service on first use, and
 * the connection callback starts scanning only if scanRequested is still true at that moment.
 */
package cn.dorrenex;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

public class BeaconScanner {
    private static BeaconScanner sInstance = new BeaconScanner();
    private Context context;
    private ScanListener callback;
    private boolean debug;
    private int scanDuration = 3000;
    private int scanPeriod = 2000;
    private String key = "";
    private int mode = 1;
    private ServiceConnection connection = new BeaconServiceConnection(this);
    CTBeaconService service;
    /** Whether the last call was startScan; the connection callback starts scanning only then. */
    boolean scanRequested;

    public static BeaconScanner getInstance(Context context) {
        // Keeps the application context, so the service binding is not tied to an activity that
        // called getInstance.
        sInstance.context = context.getApplicationContext();
        return sInstance;
    }

    /**
     * Requires service to be set. It is called from the connection callback so that settings
     * chosen before binding take effect.
     */
    void syncToService() {
        service.setScanDuration((long) scanDuration);
        service.setScanPeriod((long) scanPeriod);
        service.setDebug(debug);
        service.setKey(key);
        service.setScanMode(mode);
        service.setListener(callback);
    }

    private void bindService() {
        Intent intent = new Intent(context, CTBeaconService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    // 设置回调方法
    public BeaconScanner setCallback(ScanListener callback) {
        this.callback = callback;
        if(service != null) {
            service.setListener(callback);
        }
        // Returns the singleton so that calls can be chained.
        return sInstance;
    }

    // 开始扫描
    public void startScan() {
        scanRequested = true;
        if(service != null) {
            try {
                service.startScan();
            } catch(RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // Binding completes asynchronously, so the scan itself starts later, from
            // onServiceConnected.
            bindService();
        }
    }

    // 一次扫描的时长，默认3000ms、(3秒)
    public void setScanDuration(int duration) {
        this.scanDuration = duration;
        if(service != null) {
            service.setScanDuration((long) duration);
        }
    }

    // 打印扫描过程的日志信息
    public void setDebug(boolean debug) {
        this.debug = debug;
        if(service != null) {
            service.setDebug(debug);
        }
    }

    // 停止扫描
    public void stopScan() {
        // Before the service has connected this only cancels the scan the connection callback
        // would start.
        scanRequested = false;
        if(service != null) {
            try {
                service.stopScan();
            } catch(RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    // 每次扫描之间的间隔时长，默认2000ms、(2秒)
    public void setScanPeriod(int period) {
        this.scanPeriod = period;
        if(service != null) {
            service.setScanPeriod((long)period);
        }
    }

    // 解密服务器校验用的应用key（模式1必需）
    public void setKey(String key) {
        this.key = key;
        if(service != null) {
            service.setKey(key);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        if(service != null) {
            service.setScanMode(mode);
        }
    }

    public void setMaxBeacons(int count) {
        // Non-positive values are ignored, so the limit in BeaconGetter keeps its last positive
        // value, or zero (no limit) if none was ever set.
        if(count > 0) {
            BeaconGetter.setMaxBeacons(count);
        }
    }

}
