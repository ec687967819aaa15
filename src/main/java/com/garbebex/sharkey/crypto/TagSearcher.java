/*
 * Finds every node in a hex-encoded TLV string whose tag bytes equal the given hex tag. For each
 * node that does not match, it searches again inside that node's value, re-encoded as hex. Results
 * come back in depth-first order.
 */
package com.garbebex.sharkey.crypto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.tlv.parser.core.DefaultTlvParser;
import org.tlv.parser.core.TlvNode;
import org.tlv.parser.core.TlvParser;

public class TagSearcher {

	public static List<TlvNode> findNodesByTag(String tlv, String tag) {
		List<TlvNode> result = null;

		result = new ArrayList<TlvNode>();
		byte[] tlvBytes = ByteUtils2.hexToBytes(tlv);

		List<TlvNode> nodeList = null;
		TlvParser tlvParseObj = new DefaultTlvParser();
		// Invalid input returns an empty list, not null. This also ends the search inside any
		// child value that is not itself TLV.
		if (tlvParseObj.isValid(tlvBytes) == false) {
			result.clear();
			return result;
		}
		nodeList = tlvParseObj.parse(tlvBytes);

		if (nodeList != null && nodeList.size() != 0) {
			for (TlvNode node : nodeList) {
				System.out.println(ByteUtils2.bytesToHex(node.getTag()));
				// A matching node is not searched further, so the same tag nested inside a match
				// is not returned.
				if (Arrays.equals(ByteUtils2.hexToBytes(tag), node.getTag())) {
					result.add(node);
				} else {
					if (node.getValue() == null || node.getValue().length == 0) {
					} else {
						// 在子节点中递归查找
						List<TlvNode> nodeListChild = null;
						nodeListChild = findNodesByTag(
								ByteUtils2.bytesToHex(node.getValue()), tag);
						result.addAll(nodeListChild);
					}
				}
			}
		}
		return result;
	}
}
