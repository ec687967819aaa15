package com.garbebex.sharkey.contract;

import java.util.Arrays;
import java.util.List;

/**
 * The product types this SDK scans for and connects to.
 */
public class DataStoreImpl implements IntListSource {

    @Override
    public List<Integer> getIntegers() {
        return Arrays.asList(TWO, FOUR, FIVE, SIX, SEVEN);
    }
}
