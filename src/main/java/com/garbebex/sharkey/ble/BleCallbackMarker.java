/*
 * Declares an empty package-private marker interface with no members.
 */
package com.garbebex.sharkey.ble;

interface BleCallbackMarker {

}
