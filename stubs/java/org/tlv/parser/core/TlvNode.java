// Stand-in for a BER-TLV parser library (org.tlv.parser, not served): one parsed object -- its tag
// bytes and its value bytes (for a constructed object, the encoded objects it holds).
package org.tlv.parser.core;

public class TlvNode {

    private final byte[] tag;
    private final byte[] value;

    public TlvNode(byte[] tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public byte[] getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }
}
