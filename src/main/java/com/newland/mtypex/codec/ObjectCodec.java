/*
 * Contract for reading an object from a byte range and writing an object back to bytes.
 */
package com.newland.mtypex.codec;

public interface ObjectCodec {
	Object parse(byte[] bytes, int startPos, int length) throws Exception;

	byte[] serialize(Object obj) throws Exception;
}
