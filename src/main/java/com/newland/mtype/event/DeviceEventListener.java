package com.newland.mtype.event;

import android.os.Handler;

/**
 * Receives device events; getUIHandler names the handler the event may be dealt with on.
 */
public interface DeviceEventListener<T extends DeviceEvent> {

    void onEvent(T event, Handler handler);

    Handler getUIHandler();
}
