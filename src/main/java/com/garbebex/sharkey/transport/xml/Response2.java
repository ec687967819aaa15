/*
 * Response contract: parse a raw XML string, then read its head and typed body.
 */
package com.garbebex.sharkey.transport.xml;

public interface Response2<T>{
	
	Head getHead();
	
	void parse(String xml) throws Exception;
	
	T getBody();
	
}
