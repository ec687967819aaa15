/*
 * Parses a record of length-prefixed entries into one AdvertisementData: parse walks the entries
 * and hands each tag byte and payload to applyField, which stores it through the setters. A later
 * entry replaces an earlier one of the same kind, except that setText keeps the longest text and a
 * tag-8 version never replaces one already set.
 */
package com.garbebex.sharkey.device;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import com.garbebex.sharkey.crypto.AppContext;
import com.garbebex.sharkey.crypto.ByteUtils2;

public class AdvertisementData {

    public static final byte TAG_DATA = 1;

    public static final byte TAG_FIELD_2 = 2;

    public static final byte TAG_FIELD_3 = 3;

    public static final byte TAG_FIELD_4 = 4;

    public static final byte TAG_FIELD_5 = 5;

    public static final byte TAG_FIELD_6 = 6;

    public static final byte TAG_FIELD_7 = 7;

    public static final byte TAG_TEXT_8 = 8;

    public static final byte TAG_TEXT_9 = 9;

    public static final byte TAG_END = -1;

    private String text;

    private byte typeCode;

    private byte[] data;

    private String name;

    private String version;

    private String serial;

    public String getText() {
        return text;
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getSerial() {
        return serial;
    }

    /**
     * Replaces the text only when the new one is at least as long, so the longest wins and an
     * equal length lets the later one win; a null current text counts as length 0. typeCode
     * records the tag of the text kept.
     */
    public void setText(String stext, byte typeCode) {
        if (StringUtils.length(this.text) <= StringUtils.length(stext)) {
            this.text = stext;
            this.typeCode = typeCode;
        }
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * Each entry is a length byte L, a tag byte and L-1 payload bytes; a zero length byte, or a
     * length byte with nothing after it, ends the walk. Example: {2, 1, 6, 0} gives L=2, tag 1 and
     * payload {6}, then i becomes 3, reads 0 and stops. The record must not be null.
     */
    public static final AdvertisementData parse(byte[] record) {
        record = ArrayUtils.clone(record);

        AdvertisementData info = new AdvertisementData();

        for (int i = 0; i < record.length && (record[i]& 0xff) != 0;) {
            if (i + 1 >= record.length) {
                break;
            }
            byte type = record[i + 1];
            int end = i + (record[i] & 0xff);
            // subarray stops at the record's end, so a length that runs past it yields a shorter
            // payload rather than an exception.
            byte[] data = ArrayUtils.subarray(record, i + 2, end + 1);
            applyField(info, type, data);
            i += (record[i] & 0xff) + 1;
        }

        return info;
    }

    private static void applyField(AdvertisementData info, byte field, byte[] data) {
        switch (field) {
            case TAG_DATA:
                info.setData(data);
                break;
            case TAG_FIELD_2:
            case TAG_FIELD_3:
            case TAG_FIELD_4:
            case TAG_FIELD_5:
            case TAG_FIELD_6:
            case TAG_FIELD_7:
                // Cloned so reversing does not reorder the payload in place; the text is the hex
                // of the reversed bytes.
                data = ArrayUtils.clone(data);
                ArrayUtils.reverse(data);
                info.setText(ByteUtils2.toHexString(data), field);
                break;
            // TAG_END is -1, so this matches the tag byte 0xFF; its payload is stored as hex in
            // the original byte order.
            case TAG_END:
                info.setSerial(ByteUtils2.toHexString(data));
                break;
            case TAG_TEXT_8:
            case TAG_TEXT_9:
                // The payload is a name ended by a zero byte and followed by four version bytes; a
                // payload with no zero byte is ignored.
                int idx = ArrayUtils.indexOf(data, (byte) 0);
                if (idx >= 0) {
                    String name;
                    if (idx == 0) {
                        name = "";
                    } else {
                        name = AppContext.decodeString(ArrayUtils.subarray(data, 0, idx));
                    }
                    String version = null;
                    // Example: a zero at index 2 needs at least 7 bytes to read indexes 3 to 6; a
                    // shorter payload leaves version null, so neither name nor version is set.
                    if (data.length >= idx + 0x5) {
                        version = AppContext.decodeText(ArrayUtils.subarray(data, idx + 0x1, idx + 0x5));
                    }
                    if (StringUtils.isNotBlank(version)) {
                        // Tag 9 always writes name and version, tag 8 only when no version is set
                        // yet, so tag 9 wins in either order.
                        if (TAG_TEXT_8 == field) {
                            if (StringUtils.isBlank(info.getVersion())) {
                                info.setVersion(version);
                                info.setName(name);
                            }
                        } else {
                            info.setVersion(version);
                            info.setName(name);
                        }
                    }
                }
                break;
            default:
                return;
        }
    }

    public byte getTypeCodeValue() {
        return typeCode;
    }
}
