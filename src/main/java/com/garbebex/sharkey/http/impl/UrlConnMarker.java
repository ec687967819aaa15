package com.garbebex.sharkey.http.impl;

/**
 * 
 * http访问实现类标识
 * 
 */
interface UrlConnMarker {

}
