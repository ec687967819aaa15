/*
 * Marker interface that adds no members of its own to ScannableTagDevice.
 */
package com.k.a.ntag;

interface ExtendedTag extends ScannableTagDevice {
}
