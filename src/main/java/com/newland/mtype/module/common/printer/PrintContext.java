package com.newland.mtype.module.common.printer;

/**
 * How data is printed: with or without a MAC check, and the working key and MAC for the check.
 */
public class PrintContext {

    private final PrintMacCheckType algorithm;
    private final WorkingKey workingKey;
    private final byte[] macData;

    public PrintContext(PrintMacCheckType algorithm, WorkingKey workingKey, byte[] macData) {
        this.algorithm = algorithm;
        this.workingKey = workingKey;
        this.macData = macData;
    }

    /** Printing without a MAC check. */
    public static PrintContext defaultContext() {
        return new PrintContext(PrintMacCheckType.MAC_NONE, null, null);
    }

    public PrintMacCheckType getAlgorithm() {
        return algorithm;
    }

    public WorkingKey getWorkingKey() {
        return workingKey;
    }

    public byte[] getMacData() {
        return macData;
    }

    /** A working key (encrypted) and the index of the key that protects it on the device. */
    public static class WorkingKey {
        private final int index;
        private final byte[] wk;

        public WorkingKey(int index, byte[] wk) {
            this.index = index;
            this.wk = wk;
        }

        public int getIndex() {
            return index;
        }

        public byte[] getWk() {
            return wk;
        }
    }
}
