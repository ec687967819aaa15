/*
 * Implements the SDK entry point as a lazily built singleton. init takes the Application context,
 * sets up logging, registers an AppContextHolder and passes it the context, then initialises
 * xUtils with debugging off. getIns creates the single instance, whose constructor stores the
 * connection API in ApiRegistry, and records the instance there too. The accessors either build a
 * new object per call, cache it in ApiRegistry, or defer to each API's getInstance.
 */
package com.garbebex.sharkey.sdk;

import android.app.Application;
import android.content.Context;

import com.garbebex.sharkey.crypto.AppContextHolder;
import com.garbebex.sharkey.sdk.api.comm.ISharkeyCommApi;
import com.garbebex.sharkey.sdk.api.comm.SharkeyCommApiImpl;
import com.garbebex.sharkey.sdk.api.comm.apdu.ISharkeyApduApi;
import com.garbebex.sharkey.sdk.api.comm.apdu.SharkeyApduApiImpl;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnApi;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyScanApi;
import com.garbebex.sharkey.sdk.api.conn.SharkeyConnApiImpl;
import com.garbebex.sharkey.sdk.api.conn.SharkeyScanApiImpl;
import com.garbebex.sharkey.sdk.api.pedo.ISharkeyPedoApi;
import com.garbebex.sharkey.sdk.api.pedo.SharkeyPedoApiImpl;
import com.garbebex.sharkey.sdk.api.ser.ISharkeySerApi;
import com.garbebex.sharkey.sdk.api.ser.SharkeySerApiImpl;
import com.garbebex.sharkey.sdk.api.sleep.DefaultSleepApi;
import com.garbebex.sharkey.sdk.api.sleep.ISharkeySleepApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.x;

/**
 * @see ISharkeyFunc
 */
public class SharkeyFuncImpl implements ISharkeyFunc {

    private static final Logger LOG = LoggerFactory.getLogger(SharkeyFuncImpl.class.getSimpleName());
    private static final Object lock = new Object();
    private static ISharkeyFunc instance;

    private SharkeyFuncImpl() {
        ApiRegistry.setConnApi(SharkeyConnApiImpl.getInstance());
    }

    public static void init(Context context) {
        LOG.info("sharkey sdk version:{}", SdkConf.getSdkVersion());
        LOG.info("sharkey sdk exec mode:{}", SdkConf.getExeMode());
        // Version and mode are logged even if this check fails. A null or non-Application context,
        // such as an Activity, throws IllegalArgumentException, which keeps the later cast to
        // Application valid.
        if (context == null) {
            throw new IllegalArgumentException("Context arg is null!");
        } else if (!(context instanceof Application)) {
            throw new IllegalArgumentException("Context arg only accept Application!");
        }

        // Log level is fixed here from the current exe mode, so enableTestMode must run before
        // init to affect it.
        SdkLogConfig.configure();
        ApiRegistry.setProvider(AppContextHolder.getInstance());
        ApiRegistry.getProvider().init(context);
        x.Ext.init((Application) context);
        x.Ext.setDebug(false);
    }

    public static ISharkeyFunc getIns() {
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both saw null from building two instances.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SharkeyFuncImpl();
                    ApiRegistry.setFunc(instance);
                }
            }
        }
        return instance;
    }

    @Override
    public ISharkeyScanApi scan() {
        return SharkeyScanApiImpl.create();
    }

    @Override
    public ISharkeyConnApi conn() {
        // Refills the registry entry when it is null, then returns the registry's object, so
        // repeated calls share one connection API.
        if (ApiRegistry.connApi == null) {
            ApiRegistry.setConnApi(SharkeyConnApiImpl.getInstance());
        }
        return ApiRegistry.connApi;
    }

    @Override
    public ISharkeyCommApi comm() {
        if (ApiRegistry.commApi == null) {
            ApiRegistry.setCommApi(SharkeyCommApiImpl.getInstance());
        }
        return ApiRegistry.commApi;
    }

    @Override
    public ISharkeyApduApi apdu() {
        // Does not read or write ApiRegistry.apduApi, which changes only through its public
        // setter.
        return SharkeyApduApiImpl.getInstance();
    }

    @Override
    public ISharkeyPedoApi pedo() {
        // Builds a new pedo API object on every call, and nothing is cached.
        return new SharkeyPedoApiImpl();
    }

    @Override
    public ISharkeySleepApi sleep() {
        return DefaultSleepApi.getInstance();
    }

    @Override
    public ISharkeySerApi ser() {
        return SharkeySerApiImpl.getInstance();
    }

    /**
     * Holds shared SDK objects in static fields. Every setter except setApduApi is private, so
     * only code inside SharkeyFuncImpl can change them. Any code can read them through the
     * getters, and each getter returns null until its field is set.
     */
    public static class ApiRegistry {

        private static AppContextHolder provider;
        private static ISharkeyFunc func;
        private static ISharkeyConnApi connApi;
        private static ISharkeyCommApi commApi;
        private static ISharkeyApduApi apduApi;

        private ApiRegistry() {
        }

        public static AppContextHolder getProvider() {
            return provider;
        }

        private static void setProvider(AppContextHolder p) {
            provider = p;
        }

        public static ISharkeyConnApi getConnApi() {
            return connApi;
        }

        private static void setConnApi(ISharkeyConnApi c) {
            connApi = c;
        }

        public static ISharkeyFunc getFunc() {
            return func;
        }

        private static void setFunc(ISharkeyFunc f) {
            func = f;
        }

        public static ISharkeyCommApi getCommApi() {
            return commApi;
        }

        private static void setCommApi(ISharkeyCommApi d) {
            commApi = d;
        }

        public static ISharkeyApduApi getApduApi() {
            return apduApi;
        }

        public static void setApduApi(ISharkeyApduApi e) {
            apduApi = e;
        }
    }
}
