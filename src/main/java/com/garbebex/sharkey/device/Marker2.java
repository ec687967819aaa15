/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.garbebex.sharkey.device;

interface Marker2 {// 隐藏的标记接口，无法从其他模块调用！

}
