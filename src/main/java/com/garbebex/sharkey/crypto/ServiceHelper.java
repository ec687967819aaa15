/*
 * Declares a package-private interface in the crypto package with no members.
 */
package com.garbebex.sharkey.crypto;

interface ServiceHelper {
}
