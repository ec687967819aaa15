/*
 * Adds nothing, so both inherited values start at -1.
 */
package com.garbebex.sharkey.device;

public class DefaultConnectionParams extends ConnectionParams {
}
