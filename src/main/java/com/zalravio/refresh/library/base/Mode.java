package com.zalravio.refresh.library.base;

/**
 * 可以从哪一端拉动刷新
 */
public enum Mode {
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
}
