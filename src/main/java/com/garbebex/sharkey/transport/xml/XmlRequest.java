/*
 * Request contract: build the XML text, expose timeout and retry settings, and execute against a
 * Response2 to get its typed body.
 */
package com.garbebex.sharkey.transport.xml;

public interface XmlRequest {
	
	@Deprecated
	<T> T execute(XmlRequest request, Response2<T> response)
			throws Throwable;

	<T> T execute(Response2<T> response) throws Throwable;

	String buildRequest() throws Exception;
	
	int getTimeout(); // 默认超时时间为20s
	
	int getRetries(); // 默认失败后不重试
	
	String getResultText();
}
