/*
 * Checks and decodes an XML response into a Head and a typed body. parse unmarshals the whole
 * document as AppDataEnvelope. It recomputes the MD5-based MAC over the text from <Head> through
 * </Body> and compares it with the Mac element. It then decrypts the Body text with the key picked
 * by the head's KeyIndex and unmarshals the plaintext as the subclass's body class. getHead and
 * getBody return null until parse succeeds.
 */
package com.garbebex.sharkey.transport.xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

import com.garbebex.sharkey.util.DesCipher;
import com.garbebex.sharkey.util.HexCodec;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ResponseParser<T> extends XmlCodec implements Response2<T> {

	private static final Logger LOG = LoggerFactory.getLogger(ResponseParser.class.getSimpleName());
	
	private AppDataEnvelope appData;
	private Head head;
	private T body;
	private XStream xstream = createXStream(); 
	
	/**
	 * Denies every type by default, then allows nulls, primitives, String, the envelope and head,
	 * collections, maps and anything under the project's package tree; parseBody later adds the
	 * body class.
	 */
	private static XStream createXStream() {
		XStream xs = new XStream();
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xs.allowTypes(new Class[]{String.class, AppDataEnvelope.class, Head.class});
		xs.allowTypeHierarchy(Collection.class);
		xs.allowTypeHierarchy(Map.class);
		xs.allowTypesByWildcard(new String[]{"com.garbebex.sharkey.**"});
		return xs;
	}
	
	@Override
	public Head getHead() {
		return head;
	}
	
	private void loadHead(){
		if (appData != null){
			this.head = appData.getHead();
		}
	}
	
	@Override
	public T getBody() {
		return body;
	}
	
	/**
	 * Case-insensitive, so upper- or lowercase hex both match; a response without Mac leaves mac
	 * null and this throws NullPointerException.
	 */
	private boolean checkMac(String xml, String mac)throws UnsupportedEncodingException {
		return mac.equalsIgnoreCase(encodeMac(xml));
	}
	
	/**
	 * This slice must match the text the sender hashed character for character, so any whitespace
	 * between elements changes the MAC.
	 */
	protected String extractXml(String xml){
		// 获取报文头和body报文数据
		return StringUtils.substring(xml
				, StringUtils.indexOf(xml, HEAD_START_TAG)
				, StringUtils.lastIndexOf(xml, BODY_END_TAG) + BODY_END_TAG.length());
	}
	
	private String decryptBody(String body) throws Exception{
		
		LOG.debug("deBody start...");
		body = DesCipher.decrypt(getKey(head.getKeyIndex()), body); // 解密 
		

		// Removes padding by cutting at the last "80" in the hex text: "6869800000" becomes
		// "6869".
		String deBody = StringUtils.substring(body, 0, StringUtils.lastIndexOf(body, "80"));
		// A blank result after unpadding returns null, which parseBody treats as having no body.
		if (StringUtils.isBlank(deBody)){
			LOG.warn("deBody is blank!");
			return null;
		}
		
		byte[] bytes = HexCodec.fromHex(deBody);
		deBody = new String(bytes, "UTF-8"); // byte 转换成 utf-8文本
		LOG.debug("deBody: {}", deBody);
		return deBody;
	}
	
	@Override
	public void parse(String fullXml) throws Exception {
		
		// Only this head-to-body slice is MAC-checked; XStream unmarshals the full document below.
		String xml = new String(extractXml(fullXml));
		
		xstream.processAnnotations(AppDataEnvelope.class);
		xstream.processAnnotations(Head.class);
		appData = (AppDataEnvelope) xstream.fromXML(fullXml);
		
		// The check runs before loadHead and parseBody, so a mismatch throws while head and body
		// are still unset.
		if (!checkMac(xml, appData.getMac())) 
			throw new Exception("MAC ERROR!");
		
		// Must precede parseBody, because decryptBody reads the key index from head.
		loadHead();
		parseBody();
	}
	
	/**
	 * Public, but needs parse to have set appData and head first.
	 */
	public void parseBody() throws Exception{
		
		String deBody = decryptBody(appData.getBody());
		
		if (StringUtils.isBlank(deBody)){
			return;
		}
		
		// The plaintext is rewrapped in Body tags and Body is aliased to the subclass's class so
		// the root maps onto it; unknown elements are skipped instead of failing.
		String body = wrapBody(deBody);
		xstream.processAnnotations(getBodyClass());
		xstream.allowTypes(new Class[]{getBodyClass()});
		
		xstream.alias(Constants.TAG_BODY, getBodyClass());
		xstream.ignoreUnknownElements();
		
		// Unchecked cast; the root was aliased to getBodyClass, the same Class<T>.
		this.body = (T) xstream.fromXML(body);
		LOG.debug("parse over!");
		
	}
	
	protected abstract Class<T> getBodyClass(); // 报文主体


}
