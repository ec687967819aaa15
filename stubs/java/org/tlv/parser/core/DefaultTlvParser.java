// Stand-in for a BER-TLV parser library (org.tlv.parser, not served): parses with the served
// com.payneteasy ber-tlv library.
package org.tlv.parser.core;

import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.BerTlvParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DefaultTlvParser implements TlvParser {

    @Override
    public boolean isValid(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        try {
            ByteArrayOutputStream again = new ByteArrayOutputStream();
            for (BerTlv tlv : new BerTlvParser().parse(data).getList()) {
                again.write(BerTlvBuilder.from(tlv).buildArray());
            }
            return again.size() == data.length;
        } catch (RuntimeException | java.io.IOException e) {
            return false;
        }
    }

    @Override
    public List<TlvNode> parse(byte[] data) {
        List<TlvNode> nodes = new ArrayList<TlvNode>();
        for (BerTlv tlv : new BerTlvParser().parse(data).getList()) {
            nodes.add(new TlvNode(tlv.getTag().bytes, value(tlv)));
        }
        return nodes;
    }

    private static byte[] value(BerTlv tlv) {
        if (tlv.isPrimitive()) {
            return tlv.getBytesValue();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BerTlv child : tlv.getValues()) {
            byte[] encoded = BerTlvBuilder.from(child).buildArray();
            out.write(encoded, 0, encoded.length);
        }
        return out.toByteArray();
    }
}
