/*
 * Declares the supported tag types and access to the card channel used for tag operations.
 */
package com.k.a.ntag;

import com.k.a.crypto.CardChannel;

public interface NtagOperations {

    public enum NtagType {

        NTAG203, NTAG203F, NTAG210, NTAG212, NTAG213, NTAG215,
        NTAG216, NTAG213F, NTAG216F, NTAGI2C1K, NTAGI2C2K

    }

    CardChannel getConnection();

}
