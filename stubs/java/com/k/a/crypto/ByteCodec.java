// Stands in for the NFC card library's byte helpers (com.k.a.crypto.ByteCodec, handed out by
// ReaderSession.getFactory()): hex text for the logs and joining byte arrays.
package com.k.a.crypto;

import com.ralvelor.nfclib.util.ByteUtils;

import java.io.ByteArrayOutputStream;

public class ByteCodec {

    public String toHex(byte[] data) {
        return ByteUtils.toHexString(data);
    }

    /** The bytes as hex text after the prefix, with the separator between bytes. */
    public String encryptString(byte[] data, String prefix, String separator) {
        return ByteUtils.toHexString(data, prefix, separator);
    }

    public byte[] concat(byte[][] parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts)
            out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
