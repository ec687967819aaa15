package com.k.a.command;

/**
 * Command interface of the ICODE SLIx-L type.
 */
public interface SlixLCommandApi extends LongCommandApi {

}
