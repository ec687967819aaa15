/*
 * A marker type that adds no members to ExtendedTagDevice.
 */
package com.k.a.ntag;

public interface ManagedTagDevice extends ExtendedTagDevice {

}
