package com.newland.mtype.module.common.pin;

/**
 * Outcome of a blocking PIN entry: the encrypted PIN block, or a cancel by the user.
 */
public class PinInputResult {

    private final boolean userCanceled;
    private final byte[] random;
    private final int inputLen;
    private final byte[] encrypPin;

    private PinInputResult(boolean userCanceled, byte[] random, int inputLen, byte[] encrypPin) {
        this.userCanceled = userCanceled;
        this.random = random;
        this.inputLen = inputLen;
        this.encrypPin = encrypPin;
    }

    public static PinInputResult getSuccessRslt(byte[] random, int inputLen, byte[] encrypPin) {
        return new PinInputResult(false, random, inputLen, encrypPin);
    }

    public static PinInputResult getUserCanceledRslt() {
        return new PinInputResult(true, null, 0, null);
    }

    public boolean isUserCanceled() {
        return userCanceled;
    }

    public byte[] getRandom() {
        return random;
    }

    public int getInputLen() {
        return inputLen;
    }

    public byte[] getEncrypPin() {
        return encrypPin;
    }
}
