/*
 * XStream-mapped AppData root of a message, holding a Head, the still-encrypted body as raw text,
 * a Mac string and a type attribute. ResponseParser unmarshals incoming responses into it, then
 * reads the head, body and mac through the getters and decrypts the body separately.
 */
package com.garbebex.sharkey.transport.xml;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias(Constants.TAG_APP_DATA)
class AppDataEnvelope {
	
	public static final String REQUEST_TYPE = "Request";
	public static final String RESPONSE_TYPE = "Response";

	@XStreamAlias(Constants.TAG_HEAD)
	private Head head; // 请求头

	@XStreamAlias(Constants.TAG_BODY)
	private String body; // en body

	@XStreamAlias(Constants.TAG_MAC)
	private String mac;

	@XStreamAsAttribute
	@XStreamAlias("type")
	private String type = REQUEST_TYPE;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
	public Head getHead() {
		return head;
	}
	public void setHead(Head head) {
		this.head = head;
	}

}
