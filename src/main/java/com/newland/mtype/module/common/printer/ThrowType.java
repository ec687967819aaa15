package com.newland.mtype.module.common.printer;

/**
 * How the printer feeds paper: by lines or by dot steps.
 */
public enum ThrowType {
    BY_LINE, BY_STEP
}
