/*
 * Declares a package-private interface in the sdk package with no members.
 */
package com.garbebex.sharkey.sdk;

interface SdkMarker {
}
