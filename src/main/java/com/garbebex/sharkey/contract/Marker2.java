/*
 * Empty package-private interface with no methods, visible only inside this package.
 */
package com.garbebex.sharkey.contract;

interface Marker2 {
}
