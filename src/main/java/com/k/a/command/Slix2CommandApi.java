/*
 * Marker interface for the ICODE SLIX2 command type, adding no methods.
 */
package com.k.a.command;

public interface Slix2CommandApi extends BaseCommandApi {

}
