package com.newland.mtype;

/**
 * A device process (such as PIN entry) ended without an answer in time.
 */
public class ProcessTimeoutException extends RuntimeException {

    public ProcessTimeoutException(String message) {
        super(message);
    }
}
