/*
 * A marker type that adds no members to NtagOperations.
 */
package com.k.a.ntag;

public interface VersionedTagDevice extends NtagOperations {

}
