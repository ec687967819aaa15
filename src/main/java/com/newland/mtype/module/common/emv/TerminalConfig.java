package com.newland.mtype.module.common.emv;

/**
 * Terminal parameters of the EMV kernel.
 */
public class TerminalConfig extends AbstractEmvPackage {
}
