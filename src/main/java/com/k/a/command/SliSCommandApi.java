package com.k.a.command;

/**
 * Command interface of the ICODE SLI-S type.
 */
public interface SliSCommandApi extends ShortCommandApi {

}
