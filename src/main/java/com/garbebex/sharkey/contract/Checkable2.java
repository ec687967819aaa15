/*
 * Contract for objects that report a single yes-or-no validity result.
 */
package com.garbebex.sharkey.contract;

public interface Checkable2 {
    boolean isValid();
}
