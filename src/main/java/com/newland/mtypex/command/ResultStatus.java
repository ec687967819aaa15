package com.newland.mtypex.command;

/**
 * How a command ended.
 */
public enum ResultStatus {
    SUCCESS, FAILED, USER_CANCELED
}
