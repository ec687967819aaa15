/*
 * Empty package-private interface with no methods, usable only within this transport package.
 */
package com.garbebex.sharkey.ota.transport;

interface OtaTransportMarker {

}
