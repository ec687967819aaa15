/*
 * Lists three trade kinds; reordering the constants changes their ordinal() values.
 */
package com.fenvetix.cswiper6.bluetooth;

public enum TradeType {
    GATHERING, TRADE_CANCEL, BALANCE_QUERY;
}
