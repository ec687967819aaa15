/*
 * Declares an empty package-private interface with no methods or constants.
 */
package com.garbebex.sharkey.exception;

interface Marker2 {

}
