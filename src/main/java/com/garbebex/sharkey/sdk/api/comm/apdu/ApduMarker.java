package com.garbebex.sharkey.sdk.api.comm.apdu;

/**
 * 职责定义：
 * 聚合的是 Apdu 通讯相关实现
 *
 */
interface ApduMarker {


}
