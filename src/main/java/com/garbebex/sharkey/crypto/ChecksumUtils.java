/*
 * Computes a CRC-32 over a file or a byte array and hands the long result to ByteUtils2.toBytes.
 */
package com.garbebex.sharkey.crypto;

import java.io.File;
import java.io.IOException;
import java.util.zip.CRC32;

import org.apache.commons.io.FileUtils;

public class ChecksumUtils {

	public static byte[] crc32OfFile(File file) {
		try {
			return ByteUtils2.toBytes(FileUtils.checksumCRC32(file));
		} catch (IOException e) {
			// A read failure gives null instead of an exception.
			return null;
		}
	}

	
	public static byte[] crc32OfBytes(byte[] bytes) {
	    CRC32 crc32 = new CRC32();
		crc32.reset();
		crc32.update(bytes);
		
		return ByteUtils2.toBytes(crc32.getValue());
	}
	
}
