package com.zalravio.refresh.library.base;

/**
 * 列表的滚动方向
 */
public enum ScrollDirection {
    VERTICAL, HORIZONTAL
}
