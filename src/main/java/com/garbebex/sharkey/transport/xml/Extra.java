package com.garbebex.sharkey.transport.xml;

/**
 * 附加标识
 * 
 */
interface Extra {
}
