package com.garbebex.sharkey.http2;

/**
 * 
 * http访问实现类标识
 * 
 */
interface HttpConnMarker {

}
