/*
 * Declares a package-private marker interface with no members, so only types in this package can
 * refer to it.
 */
package com.garbebex.sharkey.protocol.reply.extended;

interface ExtendedTag{
}
