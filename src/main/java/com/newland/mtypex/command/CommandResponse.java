package com.newland.mtypex.command;

import java.io.Serializable;

/**
 * Base of every command's answer: the fields its class declares, filled by the packer, plus the
 * status and failure the link sets.
 */
public class CommandResponse implements CommandResult, Serializable {

    private static final long serialVersionUID = 1L;

    private ResultStatus status = ResultStatus.SUCCESS;
    private Throwable exception;

    @Override
    public ResultStatus getStatus() {
        return status;
    }

    @Override
    public Throwable getException() {
        return exception;
    }

    public void setStatus(ResultStatus status) {
        this.status = status;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
        this.status = ResultStatus.FAILED;
    }
}
