package com.k.a.command;

/**
 * Command interface of the ICODE SLIx type.
 */
public interface SlixCommandApi extends BaseCommandApi {

}
