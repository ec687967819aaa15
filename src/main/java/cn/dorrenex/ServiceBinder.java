/*
 * Binder returned by CTBeaconService.onBind, so that BeaconServiceConnection can reach the service
 * instance directly in the same process.
 */
package cn.dorrenex;

import android.os.Binder;

final class ServiceBinder extends Binder {
    private CTBeaconService service;

    public ServiceBinder(CTBeaconService ctBeaconService) {
        this.service = ctBeaconService;
    }

    public final CTBeaconService getService() {
        return this.service;
    }
}
