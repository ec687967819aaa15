/*
 * Declares an empty, package-private interface with no methods or constants.
 */
package com.garbebex.sharkey.ble.comm;

interface BleHook {
}
