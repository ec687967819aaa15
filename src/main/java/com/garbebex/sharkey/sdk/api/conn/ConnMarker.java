package com.garbebex.sharkey.sdk.api.conn;

/**
 * 聚合的是连接相关业务实现
 */
interface ConnMarker {


}
