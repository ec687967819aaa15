package com.k.a.command;

/**
 * Command interface of the ICODE SLI-L type.
 */
public interface SliLCommandApi extends LongCommandApi {

}
