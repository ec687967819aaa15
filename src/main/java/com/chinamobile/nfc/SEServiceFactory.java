/*
 * Builds the ISEService implementation for the requested SeServiceType, returning null when the
 * type has no branch or construction fails.
 */
package com.chinamobile.nfc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.chinamobile.bluetoothapi.ISEService;
import com.chinamobile.bluetoothapi.impl.BluetoothSeService;
import com.chinamobile.bluetoothapi.impl.SeServiceType;

import java.lang.reflect.Constructor;

public class SEServiceFactory {
    private static final String TAG = "SEServiceFactory";
    private static final String PACKAGE_OF_SYSLIBS="org.simalliance.openmobileapi.SEService";

    @SuppressLint("NewApi")
    public static final ISEService newInstance(SeServiceType type,
            Context context, ISEService.CallBack callBack) {
        ISEService retService = null;
        switch (type) {
            case ORIGINAL:
                try {
                    // For ORIGINAL, com.chinamobile.bluetoothapi.a.c is loaded by name and built
                    // through its (Context, ISEService.CallBack) constructor. Any reflection or
                    // constructor error is logged and leaves the result null.
                    Class<?> clazz = Class
                            .forName("com.chinamobile.bluetoothapi.a.c");
                    Constructor<?> c = clazz.getConstructor(
                            new Class[] {
                                    Context.class, ISEService.CallBack.class
                            });
                    if (c != null) {
                        retService = (ISEService) c.newInstance(new Object[] {
                                context, callBack
                        });
                    }
                } catch (Exception e) {
                    Log.d(TAG, "failed to init syslibs!", e);
                }
                break;
            case BLUETOOTH:
                // BLUETOOTH is built directly with the same context and callback.
                retService = new BluetoothSeService(context, callBack);
                break;
            // Any other type yields null, so callers must check the result.
            default:
                break;
        }
        return retService;
    }
}
