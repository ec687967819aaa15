/*
 * An empty interface with no methods, visible only inside this package.
 */
package com.garbebex.sharkey.sdk.api.sleep;

interface SleepMarker {
}
