/*
 * Groups the SDK's entry points, with one accessor each for the scan, conn, comm, apdu, pedo,
 * sleep and ser interfaces, so callers reach every feature through one object such as
 * SharkeyFuncImpl.getIns().
 */
package com.garbebex.sharkey.sdk;

import com.garbebex.sharkey.sdk.api.comm.ISharkeyCommApi;
import com.garbebex.sharkey.sdk.api.comm.apdu.ISharkeyApduApi;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnApi;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyScanApi;
import com.garbebex.sharkey.sdk.api.pedo.ISharkeyPedoApi;
import com.garbebex.sharkey.sdk.api.ser.ISharkeySerApi;
import com.garbebex.sharkey.sdk.api.sleep.ISharkeySleepApi;

public interface ISharkeyFunc {

    ISharkeyScanApi scan();

    ISharkeyConnApi conn();

    ISharkeyCommApi comm();

    ISharkeyApduApi apdu();

    ISharkeyPedoApi pedo();

    ISharkeySleepApi sleep();

    ISharkeySerApi ser();

}
