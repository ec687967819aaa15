package com.newland.mtypex.codec.tlv.emv;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTagDefined;
import com.newland.mtype.module.common.emv.EmvTagRef;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.emv.EmvPackageCodec;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * EMV packages as BER-TLV: each non-null field marked with EmvTagDefined is one tag. Byte arrays go
 * as they are, text as its hex (BCD) digits, numbers big-endian in as few bytes as they need.
 */
public class EmvPackageCodecImpl implements EmvPackageCodec {

    private static final Map<Integer, EmvTagRef> TAG_REFS = new ConcurrentHashMap<Integer, EmvTagRef>();

    @Override
    public <T extends AbstractEmvPackage> byte[] pack(T pack) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Field f : taggedFields(pack.getClass()).values()) {
                Object value = f.get(pack);
                if (value == null)
                    continue;
                byte[] v = encode(value);
                byte[] t = tagBytes(f.getAnnotation(EmvTagDefined.class).tag());
                out.write(t);
                out.write(lengthBytes(v.length));
                out.write(v);
            }
        } catch (Exception e) {
            throw new DeviceRTException(-105, "failed to pack " + pack.getClass().getSimpleName(), e);
        }
        return out.toByteArray();
    }

    /** Fills pack (or a new package of the type when pack is null) from the TLV data; unknown tags are skipped. */
    @Override
    public <T extends AbstractEmvPackage> T unpack(byte[] data, Class<T> type, T pack) {
        try {
            if (pack == null) {
                Constructor<T> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                pack = c.newInstance();
            }
            Map<Integer, Field> fields = taggedFields(type);
            int i = 0;
            while (data != null && i < data.length) {
                int tag = data[i++] & 0xFF;
                if ((tag & 0x1F) == 0x1F) {
                    int b;
                    do {
                        b = data[i++] & 0xFF;
                        tag = (tag << 8) | b;
                    } while ((b & 0x80) != 0);
                }
                int len = data[i++] & 0xFF;
                if (len > 0x80) {
                    int n = len & 0x7F;
                    len = 0;
                    for (int k = 0; k < n; k++)
                        len = (len << 8) | (data[i++] & 0xFF);
                }
                byte[] v = new byte[len];
                System.arraycopy(data, i, v, 0, len);
                i += len;
                Field f = fields.get(tag);
                if (f != null)
                    f.set(pack, decode(f.getType(), v));
            }
            return pack;
        } catch (Exception e) {
            throw new DeviceRTException(-105, "failed to unpack " + type.getSimpleName(), e);
        }
    }

    /** The tags of every package this codec has packed or unpacked. */
    @Override
    public Map<Integer, EmvTagRef> getTagRefs() {
        return Collections.unmodifiableMap(TAG_REFS);
    }

    private static Map<Integer, Field> taggedFields(Class<?> type) {
        Map<Integer, Field> fields = new HashMap<Integer, Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                EmvTagDefined def = f.getAnnotation(EmvTagDefined.class);
                if (def != null && !fields.containsKey(def.tag())) {
                    f.setAccessible(true);
                    fields.put(def.tag(), f);
                    if (!TAG_REFS.containsKey(def.tag()))
                        TAG_REFS.put(def.tag(), new EmvTagRef(def.tag(), f.getName(), f.getType()));
                }
            }
        }
        return fields;
    }

    private static byte[] encode(Object value) {
        if (value instanceof byte[])
            return (byte[]) value;
        if (value instanceof String) {
            String s = (String) value;
            return ISOUtils.hex2byte(s.length() % 2 == 1 ? "0" + s : s);
        }
        int n = ((Number) value).intValue();
        int len = 1;
        while (len < 4 && (n >>> (8 * len)) != 0)
            len++;
        return ISOUtils.intToBytes(n, len, true);
    }

    private static Object decode(Class<?> type, byte[] v) {
        if (type == byte[].class)
            return v;
        if (type == String.class)
            return ISOUtils.hexString(v);
        int n = 0;
        for (byte b : v)
            n = (n << 8) | (b & 0xFF);
        return n;
    }

    private static byte[] tagBytes(int tag) {
        if (tag > 0xFFFF)
            return ISOUtils.intToBytes(tag, 3, true);
        return tag > 0xFF ? ISOUtils.intToBytes(tag, 2, true) : new byte[] {(byte) tag};
    }

    private static byte[] lengthBytes(int len) {
        if (len < 0x80)
            return new byte[] {(byte) len};
        return len <= 0xFF ? new byte[] {(byte) 0x81, (byte) len} : new byte[] {(byte) 0x82, (byte) (len >> 8), (byte) len};
    }
}
