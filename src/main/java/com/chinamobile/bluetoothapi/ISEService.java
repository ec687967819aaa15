package com.chinamobile.bluetoothapi;

/**
 * Access to the secure elements a service offers, one reader each.
 */
public interface ISEService {

    /** Told when the service is connected and its readers can be used. */
    interface CallBack {
        void serviceConnected(ISEService service);
    }

    IReader[] getReaders();
}
