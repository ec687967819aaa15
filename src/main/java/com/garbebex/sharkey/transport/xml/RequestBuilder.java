/*
 * Builds and sends an encrypted XML request. buildRequest runs a fixed chain: it serializes the
 * subclass's Head with a fresh random key index, serializes its Message2 as a Body element,
 * replaces the body text with DES ciphertext under that index's key, and hashes head plus
 * encrypted body into a Mac element. The fragments are instance fields shared between steps, so
 * each step depends on the one before. execute hands this builder to the RequestExecutor.
 */
package com.garbebex.sharkey.transport.xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.CompactWriter;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import com.garbebex.sharkey.http.impl.UrlHttpConn;
import com.garbebex.sharkey.http2.RequestExecutor;
import com.garbebex.sharkey.util.DesCipher;
import com.garbebex.sharkey.util.HexCodec;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

 public abstract class RequestBuilder extends XmlCodec implements XmlRequest {
	 
	/**
	 * Hand-built opening tag with type="Request"; the envelope is joined as text and not
	 * marshalled through AppDataEnvelope.
	 */
	private static final String REQUEST_START_TAG = "<" + Constants.TAG_APP_DATA + " type=\"" + AppDataEnvelope.REQUEST_TYPE + "\" >";
	private static final String REQUEST_END_TAG = "</" + Constants.TAG_APP_DATA + ">";
	/**
	 * Marks where padding starts; ResponseParser cuts the decrypted hex at its last "80" to undo
	 * this.
	 */
	private static final byte PAD_MARKER = (byte) 0x80;
	
	private static final Logger LOG = LoggerFactory.getLogger(RequestBuilder.class.getSimpleName());
	
	protected Message2 body;
	private Head head; // 请求头
	private String headXml;
	private String bodyXml;
	private String macXml;
	
	/**
	 * One XStream per builder; buildHead and buildBody register annotations and the Body alias on
	 * it before marshalling.
	 */
	private XStream xstream = new XStream(); 
	
	protected int timeout = 20000;
	protected int retries = 0;
	private RequestExecutor executor = new UrlHttpConn();
	
	/**
	 * Must run before encryptBody: the random key index set here is what getKey reads to choose
	 * the encryption key.
	 */
	private void buildHead(){
		head = createHead();
		head.setKeyIndex(randomKeyIndex());
		xstream.processAnnotations(Head.class);
		headXml = toXml(head);
		LOG.debug("headXmlString: {}", headXml);
	}
	
	private void buildBody(){
		body = createBody();
		xstream.processAnnotations(body.getClass());
		// Aliasing the body class to Body makes the root element exactly <Body>, which extractBody
		// relies on when it skips that tag's length.
		xstream.alias(Constants.TAG_BODY, body.getClass());
		bodyXml = toXml(body);
		LOG.debug("bodyXmlString: {}", bodyXml);
	}
	
	
	private String toXml(Object obj){
		StringWriter xmlWriter = new StringWriter();
		// CompactWriter writes no indentation or newlines, so the text hashed in buildMac is
		// exactly the text sent.
		xstream.marshal(obj, new CompactWriter(xmlWriter));
	
		return xmlWriter.toString();
	}
	
	@Override
	public String buildRequest() throws Exception {
		
		buildHead();
		buildBody();
		encryptBody();
		buildMac();
		
		StringBuffer xml = new StringBuffer();
		xml.append(REQUEST_START_TAG) // 请求XML以< AppData Type="Request">信息开头
			.append(headXml) // 然后是请求报文头部
			.append(bodyXml) // 紧接着是请求报文主体
			.append(macXml) // 最后是MAC
			.append(REQUEST_END_TAG); // 以</ AppData>信息结束
		
		return xml.toString();
	}
	
	/**
	 * The upper bound of nextInt is exclusive, giving 1 to 5, which maps onto the five KEYS
	 * entries through keyIndex - 1.
	 */
	protected int randomKeyIndex(){
		return RandomUtils.nextInt(1, 6);
	}
	protected String getKey(){
		return getKey(head.getKeyIndex());
	}
	/**
	 * Runs after encryptBody, so the MAC covers the ciphertext body; ResponseParser recomputes it
	 * over the same head-to-body span.
	 */
	private void buildMac() throws UnsupportedEncodingException{
		StringBuffer data = new StringBuffer();
		data.append(headXml).append(bodyXml); // MAC的计算内容为报文头和报文主体的内容
		String macValue = encodeMac(data.toString());
		
		data.setLength(0);
		macXml = data.append(XmlCodec.MAC_START_TAG)
			.append(macValue)
			.append(XmlCodec.MAC_END_TAG)
			.toString();
	}
	
	private void encryptBody() throws Exception {
		// Encrypts only the text between <Body> and </Body>, then rewraps it so the ciphertext
		// becomes the element's text.
		String body = encrypt(extractBody(bodyXml));
		bodyXml = wrapBody(body);
	}
	
	
	
	/**
	 * des加密并填充 80 00 00 00 etc.
	 */
	protected String encrypt(String src) throws UnsupportedEncodingException, Exception{
		
		byte[] block = src.getBytes("UTF-8");
		// x is the length including the 0x80 marker, modulo 8. Example: 13 bytes plus marker is
		// 14, x = 6, so two zeros follow for 16; 7 bytes plus marker is 8, x = 0, and no zeros are
		// added.
		int x = (block.length + 1) % 8; 
        block = ArrayUtils.add(block, PAD_MARKER);
        if (x != 0) {
        	byte[] pad = new byte[8 - x];
        	Arrays.fill(pad, (byte) 0);
        	block = ArrayUtils.addAll(block, pad);
        }
		
        // The padded block goes to DesCipher as hex, with the key string chosen by the head's key
        // index.
        return DesCipher.encrypt(getKey(), HexCodec.toHex(block));
	}
	
	@Override
	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	public int getRetries() {
		return retries;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}
	
	/**
	 * Sends the request passed in instead of this builder; only this builder's executor is used.
	 */
	@Deprecated
	@Override
	public <T> T execute(XmlRequest request, Response2<T> response)throws Throwable {
		return executor.send(request, response);
	}
	
	@Override
	public <T> T execute(Response2<T> response)throws Throwable {
		// Sends this builder through its executor, a UrlHttpConn fixed at construction with no
		// setter.
		return executor.send(this, response);
	}
	
	/**
	 * Called on every buildRequest; the result must be non-null, since setKeyIndex is called on it
	 * right away.
	 */
	protected abstract Head createHead();
	
	protected abstract Message2 createBody();
	
}
