/*
 * Declares an empty package-private interface that has no methods and no constants.
 */
package com.garbebex.sharkey.command2;

interface Marker2 {
}
