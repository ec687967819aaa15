package com.newland.mtype.module.common.printer;

import android.graphics.Bitmap;

import com.newland.mtype.Module;

import java.util.concurrent.TimeUnit;

/**
 * The thermal printer module.
 */
public interface Printer extends Module {

    void init();

    PrinterStatus getStatus();

    void paperThrow(ThrowType throwType, int length);

    void print(String data, long packetTimeout, TimeUnit packetTimeoutUnit);

    void print(PrintContext mech, byte[] data, long packetTimeout, TimeUnit packetTimeoutUnit);

    /** Prints the data after the device has checked its MAC. */
    void checkThenPrint(PrintContext mech, byte[] data, long packetTimeout, TimeUnit packetTimeoutUnit);

    /** Prints the bitmap centred on the 384-dot line. */
    void print(Bitmap bm, long packetTimeout, TimeUnit packetTimeoutUnit);

    void print(int widthOffset, Bitmap bm, long packetTimeout, TimeUnit packetTimeoutUnit);

    void setFontType(LiteralType literalType, FontSettingScope fontSettingScope, FontType fontType);

    void setWordStock(WordStockType wordStock);

    void setDensity(int densityLevel);

    void setLineSpace(int lineSpaceValue);
}
