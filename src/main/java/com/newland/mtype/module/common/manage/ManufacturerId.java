/*
 * Four manufacturer identifiers, carrying no codes or fields of their own.
 */
package com.newland.mtype.module.common.manage;

/**
 * 厂商ID
 */
public enum ManufacturerId {

    NEWLAND,
    LIMAVADY,
    CENTERM,
    TAISOL;

}
