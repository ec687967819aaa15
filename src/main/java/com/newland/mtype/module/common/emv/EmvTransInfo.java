package com.newland.mtype.module.common.emv;

/**
 * Data of an EMV transaction reported to the application.
 */
public class EmvTransInfo extends EmvCardInfo {
}
