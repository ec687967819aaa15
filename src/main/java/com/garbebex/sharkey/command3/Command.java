package com.garbebex.sharkey.command3;

/**
 * Sharkey指令
 */
public interface Command {
}
