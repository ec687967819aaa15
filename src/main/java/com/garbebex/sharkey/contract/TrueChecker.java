/*
 * Checkable2 implementation whose isValid answers true on every call, with no checks.
 */
package com.garbebex.sharkey.contract;

public class TrueChecker implements Checkable2 {

    @Override
    public boolean isValid() {
        return true;
    }
}
