/*
 * Checked exception for a failed HTTP call that carries an ErrorType next to the usual message and
 * cause. The four constructors match Exception's message and cause forms, each adding the type.
 */
package io.teldalio.common.http;

public class InvocationError extends Exception {
    /**
     * Final and set by every constructor to whatever the caller passed. No constructor rejects
     * null.
     */
    private final ErrorType errorType;

    public InvocationError(ErrorType errorType) {
        this.errorType = errorType;
    }

    public InvocationError(ErrorType errorType, String detailMessage) {
        super(detailMessage);
        this.errorType = errorType;
    }

    public InvocationError(ErrorType errorType, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorType = errorType;
    }

    public InvocationError(ErrorType errorType, Throwable throwable) {
        super(throwable);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

}
