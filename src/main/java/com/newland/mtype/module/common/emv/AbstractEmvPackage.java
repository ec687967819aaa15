package com.newland.mtype.module.common.emv;

/**
 * Data exchanged with the EMV kernel as TLV; each field marked with EmvTagDefined is one tag.
 */
public abstract class AbstractEmvPackage {
}
