package com.newland.mtype.module.common.emv;

/**
 * Controller of one EMV transaction, handed to the application when it must choose.
 */
public interface EmvTransController {
}
