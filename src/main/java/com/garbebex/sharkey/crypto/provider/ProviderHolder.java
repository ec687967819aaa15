/*
 * Keeps one static DeviceInfoProvider set through setProvider. Each getProvider call returns a new
 * wrapper bound to the provider current at that moment, so later setProvider calls leave wrappers
 * already handed out unchanged. With no provider set, the wrapper's methods throw
 * NullPointerException.
 */
package com.garbebex.sharkey.crypto.provider;

public class ProviderHolder {
    private static DeviceInfoProvider provider;

    private ProviderHolder() {
    }

    public static DeviceInfoProvider getProvider() {
        return wrapProvider(provider);
    }

    public static void setProvider(DeviceInfoProvider p) {
        provider = p;
    }

    private static DeviceInfoProvider wrapProvider(final DeviceInfoProvider delegate) {
        return new DeviceInfoProvider() {
            @Override
            public String getName() {
                return delegate.getName();
            }

            @Override
            public String getMac() {
                return delegate.getMac();
            }

            @Override
            public int getType() {
                return delegate.getType();
            }
        };
    }
}
