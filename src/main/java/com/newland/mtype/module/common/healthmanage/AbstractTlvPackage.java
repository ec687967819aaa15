package com.newland.mtype.module.common.healthmanage;

/**
 * Data exchanged with the band as TLV; each field marked with a declare-field annotation is one tag.
 */
public abstract class AbstractTlvPackage {
}
