package com.garbebex.sharkey.command.impl;

/**
 * 标识接口
 * 
 */
interface Internal {
}
