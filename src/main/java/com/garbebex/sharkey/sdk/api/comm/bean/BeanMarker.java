package com.garbebex.sharkey.sdk.api.comm.bean;

/**
 * 职责定义：
 * 聚合的是 可交付的 Bean 
 *
 */
interface BeanMarker {


}
