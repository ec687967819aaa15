package com.garbebex.sharkey.contract;

import java.util.List;

/**
 * Provider of an integer list
 */
public interface IntListSource {

    /**
     * Constants are implicitly public static final and shared by every implementer.
     */
    int TWO = 2;
    int FOUR = 4;

    int FIVE = 5;
    int SIX = 6;
    int SEVEN = 7;

    List<Integer> getIntegers();
}
