/*
 * A marker type that adds no members to ManagedTagDevice.
 */
package com.k.a.ntag;

public interface ExtendedManagedTagDevice extends ManagedTagDevice {

}
