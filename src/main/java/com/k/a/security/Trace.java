/*
 * Availability checks. The five numbered checks all ask the same PinVault singleton, so they
 * always agree.
 */
package com.k.a.security;

import com.k.a.nfc.PinVault;

public final class Trace {

    /**
     * Returns true on every call, whatever the state.
     */
    public static synchronized boolean isAvailable() {
        boolean available = true;

        return available;
    }

    public static boolean isPrimaryEnabled() {
        return PinVault.getInstance().isAvailable();
    }

    public static boolean isSecondaryEnabled() {
        return PinVault.getInstance().isAvailable();
    }

    public static boolean isTertiaryEnabled() {
        return PinVault.getInstance().isAvailable();
    }

    public static boolean isQuaternaryEnabled() {
        return PinVault.getInstance().isAvailable();
    }

    public static boolean isQuinaryEnabled() {
        return PinVault.getInstance().isAvailable();
    }

}
