/*
 * Begins a BLE connection. It prepares the speed settings and refuses to connect without an active
 * frame. Otherwise it connects, posts ConnectStartEvent and moves to ConnectingState or
 * ConnectingNoRetryState by the device's connected flag. The nested ConnectThrottle is a separate
 * static limiter that allows one attempt per 4000 ms window; send does not call it.
 */
package com.garbebex.sharkey.connection.state;

import android.os.SystemClock;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.command.impl.ConnectStartEvent;
import com.garbebex.sharkey.command.impl.NoKeyEvent;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartConnectState extends BaseState {

    private static final Logger LOG = LoggerFactory.getLogger(StartConnectState.class.getSimpleName());

    @Override
    public void send(SharkeyBleComm sharkeyBleComm, DeviceInfo device) {
        device.getSpeedSettings().prepareForConnect();
        // ArrayUtils.isEmpty is true for null as well as for zero length; either case counts as
        // having no key, so the state goes to ManualDisConnectState and posts NoKeyEvent instead
        // of connecting.
        if (ArrayUtils.isEmpty(SharkeyBleComm.getActiveFrame())) {
            LOG.warn("key is null, cannot connect!");
            sharkeyBleComm.trySend(new ManualDisConnectState());
            EventBus.getDefault().post(new NoKeyEvent());
        } else {
            sharkeyBleComm.connectBle();
            EventBus.getDefault().post(new ConnectStartEvent());
            if (device.isConnected()) {
                sharkeyBleComm.trySend(new ConnectingState());
            } else {
                sharkeyBleComm.trySend(new ConnectingNoRetryState());
            }
        }
    }

    @Override
    public String getName() {
        return "StartConnectState";
    }

    /**
     * 蓝牙连接频繁节流控制器.
     */
    public static class ConnectThrottle {

        /**
         * Shared by all callers; holding it makes the check and the update of lastAttemptTime one
         * atomic step.
         */
        private static final Object LOCK = new Object();
        private static long lastAttemptTime;
        private static long remainingWaitMs = 0;
        private static final int INTERVAL_MS = 4000;

        /**
         * 检查当前连接请求是否被时间节流拦截. 两次连接间小于限定时间则会抑制连接.
         * 
         * @return true 被拦截, false 可以连接
         */
        public static boolean isThrottled() {
            synchronized (LOCK) {
                long now = SystemClock.elapsedRealtime();
                // Uses elapsedRealtime, so wall-clock changes do not affect the window;
                // lastAttemptTime starts at 0. For example, a call 1500 ms after the last allowed
                // attempt is throttled with 2500 ms remaining. A throttled call does not move
                // lastAttemptTime, so the window counts from the last allowed attempt.
                long elapsed = now - lastAttemptTime;
                if (elapsed < INTERVAL_MS) {
                    remainingWaitMs = INTERVAL_MS - elapsed;
                    return true;
                }
                lastAttemptTime = now;
                return false;
            }
        }

        /**
         * 上次限制时获取剩余等待的时间.
         * 
         * @return 剩余ms，上次抑制连接触发时设置
         */
        public static long getRemainingWaitMs() {
            // Read without the lock. The value comes from the latest throttled call and is not
            // cleared by an allowed one.
            return remainingWaitMs;
        }

    }


}
