package com.k.a.command;

/**
 * Command interface of the ICODE SLIx-S type.
 */
public interface SlixSCommandApi extends ShortCommandApi {

}
