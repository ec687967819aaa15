package com.garbebex.sharkey.session.error;

/**
 * 标记接口
 *
 */
interface ErrorMarker {

}
