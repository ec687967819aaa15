package com.garbebex.sharkey.transport.xml;

/** 
 * 消息体 
 */
public abstract class Message2 {
	
	
}
