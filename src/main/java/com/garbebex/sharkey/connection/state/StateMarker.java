/*
 * An empty package-private interface that no state in this package implements.
 */
package com.garbebex.sharkey.connection.state;

interface StateMarker {
}
