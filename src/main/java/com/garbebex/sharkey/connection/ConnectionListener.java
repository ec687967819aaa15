/*
 * Declares a package-private interface that has no members.
 */
package com.garbebex.sharkey.connection;

interface ConnectionListener {

}
