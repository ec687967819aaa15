/*
 * Shared helpers for RequestBuilder and ResponseParser: literal Head, Body and Mac tags, a key
 * table picked by a header's key index, stripping and wrapping of Body tags, and the MAC as hex of
 * an MD5 over UTF-8 bytes.
 */
package com.garbebex.sharkey.transport.xml;

import java.io.UnsupportedEncodingException;

import com.garbebex.sharkey.util.HexCodec;
import com.garbebex.sharkey.util.MacCalculator;

/**
 * XML编解码
 * 
 */
class XmlCodec {
	
	protected static final String HEAD_START_TAG = "<" + Constants.TAG_HEAD + ">";
	protected static final String HEAD_END_TAG = "</" + Constants.TAG_HEAD + ">";
	protected static final String BODY_START_TAG = "<" + Constants.TAG_BODY + ">";
	protected static final String BODY_END_TAG = "</" + Constants.TAG_BODY + ">";
	protected static final String MAC_START_TAG = "<" + Constants.TAG_MAC + ">";
	protected static final String MAC_END_TAG = "</" + Constants.TAG_MAC + ">";
	
	private static final String[] KEYS = new String[]{
		                  "KEY_1_PLACEHOLDER"          			
						, "KEY_2_PLACEHOLDER"
						, "KEY_3_PLACEHOLDER"
						, "KEY_4_PLACEHOLDER"
						, "KEY_5_PLACEHOLDER"
						};
	
	/**
	 * Key indexes are 1-based: 1 gives the first entry and 5 the last; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected String getKey(int keyIndex){
		return KEYS[keyIndex - 1];
	}
	
	/**
	 * Assumes xml starts with exactly <Body>: it skips that many characters without searching for
	 * the tag and stops at the last </Body>.
	 */
	protected String extractBody(String xml){
		return xml.substring(XmlCodec.BODY_START_TAG.length()
				       , xml.lastIndexOf(XmlCodec.BODY_END_TAG));
	}
	
	protected String wrapBody(String body){
		StringBuffer buf = new StringBuffer();
		buf.append(XmlCodec.BODY_START_TAG)
		.append(body)
		.append(XmlCodec.BODY_END_TAG);
		return buf.toString();
	}
	
	protected String encodeMac(String xml)throws UnsupportedEncodingException {
		return HexCodec.toHex(MacCalculator.md5(xml.getBytes("UTF-8")));
	}
	
	
}
