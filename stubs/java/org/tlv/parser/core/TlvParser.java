// Stand-in for a BER-TLV parser library (org.tlv.parser, not served): the parser contract the Sharkey
// SDK's tag search calls; DefaultTlvParser does the parsing with the served com.payneteasy ber-tlv.
package org.tlv.parser.core;

import java.util.List;

public interface TlvParser {

    /** True when the bytes are a whole sequence of BER-TLV objects. */
    boolean isValid(byte[] data);

    /** The top-level objects of the bytes, in order. */
    List<TlvNode> parse(byte[] data);
}
