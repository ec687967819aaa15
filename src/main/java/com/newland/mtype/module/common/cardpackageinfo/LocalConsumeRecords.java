package com.newland.mtype.module.common.cardpackageinfo;

/**
 * The day's consume records kept on the band.
 */
public class LocalConsumeRecords {
}
