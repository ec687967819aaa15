package com.garbebex.sharkey.session;

/**
 * apdu标记接口
 *
 */
interface ApduMarker {

}
