/*
 * Declares an empty package-private interface with no members in the bean package.
 */
package com.garbebex.sharkey.sdk.api.pedo.bean;

interface SportsMarker {

}
