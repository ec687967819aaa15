/*
 * Empty abstract base that leaves both ObjectCodec methods to subclasses.
 */
package com.newland.mtypex.codec;

public abstract class AbstractObjectCodec implements ObjectCodec {
}
