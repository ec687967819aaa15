/*
 * Declares an empty package-private interface with no members.
 */
package com.garbebex.sharkey.sdk.api.pedo;

interface PedoMarker {

}
