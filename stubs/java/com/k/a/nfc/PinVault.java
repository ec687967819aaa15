// Stands in for the NFC card library's licence registry (com.k.a.nfc.PinVault): the licence is granted
// by the card library's maker, which is outside this project, so no licence is ever available here.
package com.k.a.nfc;

public class PinVault {

    private static PinVault instance;

    public static synchronized PinVault getInstance() {
        if (instance == null) {
            instance = new PinVault();
        }
        return instance;
    }

    /** No licence key has been granted, so the library's licensed features stay off. */
    public boolean isAvailable() {
        return false;
    }
}
