package com.garbebex.sharkey.transport;

/**
 * 通讯协议
 * 
 */
interface Protocol {
}
