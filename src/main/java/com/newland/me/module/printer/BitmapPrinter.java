/*
 * Turns printer requests into device packets, each sent through the inherited execute or
 * executeWithTimeout. Most operations (status, paper feed, init, font, word stock, density, line
 * spacing, text and raw print data) wrap exactly one packet. Bitmap printing takes more steps:
 * toBinary reduces the image to pure black and white, print(int, ...) cuts it into bands of rows,
 * and packBitmapRows packs each band at one bit per pixel behind a 6-byte header. Each band goes
 * out as its own PrintDataPacket(true, chunk), in top-to-bottom order. print(Bitmap, ...) only
 * works out a centring offset and then takes the same path.
 */
package com.newland.me.module.printer;

import android.graphics.Bitmap;

import com.newland.me.printer.FontSettingPacket;
import com.newland.me.printer.LineSpacePacket;
import com.newland.me.printer.PrintDataPacket;
import com.newland.me.printer.PrinterDensityPacket;
import com.newland.me.printer.PrinterInitPacket;
import com.newland.me.printer.PrinterStatusPacket;
import com.newland.me.printer.PrinterThrowPacket;
import com.newland.me.printer.WordStockPacket;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtype.module.common.printer.WordStockType;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.ConnectedDevice;
import com.newland.mtypex.ModuleBase;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class BitmapPrinter extends ModuleBase implements Printer {
    /**
     * Compares only the RGB bits, so alpha is ignored: a pixel counts as white and leaves its bit
     * at 0 only if red, green and blue are all 0xFF.
     */
    private int whiteMask = 0x00FFFFFF;

    public BitmapPrinter(ConnectedDevice connectedDevice) {
        super(connectedDevice);
    }

    /**
     * 每包最大传输的图像字节数
     */
    private int lineMax = 600 ;

    /**
     * The leftmost pixel of each group of eight goes to the most significant bit: column 0 gives
     * shift 7, column 9 gives shift 6.
     */
    private int bitShift (int col){
        return (7-(col % 8));
    }

    /**
     * Allocates the header plus rows * bytesPerRow(cols) data bytes. It writes cols, rows and
     * offset as 4-digit zero-padded decimals, each BCD-packed into 2 bytes at positions 0, 2 and
     * 4. For example, cols 200 and rows 12 give a 12 * 25 + 6 = 306-byte array whose header starts
     * with the digits 0200 and 0012.
     */
    private byte[] buildChunkHeader(int rows, int cols, int offset){
        byte [] chunk = new byte[rows * (bytesPerRow(cols)) + 6];
        Arrays.fill(chunk,(byte)0);
        String colStr = (cols) + "";
        colStr = ISOUtils.padleft(colStr, 4, '0');
        byte [] colBytes = ISOUtils.str2bcd(colStr,true);
        String rowsStr = (rows) + "";
        rowsStr = ISOUtils.padleft(rowsStr,4,'0');
        byte [] rowsBytes = ISOUtils.str2bcd(rowsStr,true);
        String offsetStr = (offset) + "";
        offsetStr = ISOUtils.padleft(offsetStr,4,'0');
        byte [] offsetBytes = ISOUtils.str2bcd(offsetStr,true);
        System.arraycopy(colBytes,0,chunk,0,2);
        System.arraycopy(rowsBytes,0,chunk,2,2);
        System.arraycopy(offsetBytes,0,chunk,4,2);
        return chunk;
    }

    /**
     * Packs source rows [from, from + rows) into band-relative rows of the chunk. Any pixel that
     * is not pure white in RGB sets its bit, so 1 means a dot. The chunk is hex-dumped to standard
     * output before it is returned.
     */
    private byte[] packBitmapRows(Bitmap bm, int from, int rows, int cols, int offset){
        byte [] chunk = buildChunkHeader(rows,cols,offset);
        for(int row = from; row < from + rows; row++){
            for(int col = 0; col < cols ; col ++){
                int byteOffset = byteOffset(col, row - from, cols);
                int bitShift = bitShift(col);
                if ((bm.getPixel(col, row) & whiteMask) == whiteMask){
                    //keep 0
                }else {
                    chunk[byteOffset] |= (1 << bitShift);
                    chunk[byteOffset] &= 0xff;
                }
            }
        }
        System.out.println(Dump.getHexDump(chunk));
        return chunk;
    }

    private int bytesPerRow(int cols){
        // Rounds up to whole bytes: 200 columns need 25 bytes and 201 need 26.
        return cols % 8 == 0 ? cols / 8 : cols / 8 + 1;
    }

    /**
     * Skips the 6-byte header, then whole rows, then whole bytes within the row. For example, cols
     * 200, row 2 and col 17 give 25 * 2 + 2 + 6 = 58.
     */
    private int byteOffset(int col, int row, int cols){
        int rowBytes = bytesPerRow(cols);
        int x = col / 8;
        return rowBytes * row + x + 6;
    }

    /**
     * Works on a mutable ARGB_8888 copy. Each pixel keeps its alpha, and its RGB is set to all
     * white or all black according to isBright. The result therefore only ever holds the two
     * values that packBitmapRows tests.
     */
    public Bitmap toBinary(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Bitmap bm = bmp.copy(Bitmap.Config.ARGB_8888, true);
        int white = 0x00FFFFFF;
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                int pixel = bm.getPixel(i, j);
                int nowAlpha = pixel & 0xFF000000;
                boolean bright = isBright(pixel);
                if (bright) {
                    bm.setPixel(i, j, nowAlpha | white);
                } else {
                    bm.setPixel(i, j, nowAlpha | 0x00000000);
                }
            }
        }
        return bm;
    }

    private boolean isBright(int pixel) {
        //获取当前像素的RGB值
        int g = (pixel & 0x0000FF00) >> 8;
        int b = pixel & 0x000000FF;
        int r = (pixel & 0x00FF0000) >> 16;
        // Weighted luma with the weights 0.3 R, 0.59 G and 0.11 B, where 95 or less counts as
        // dark. Pure red (255, 0, 0) gives 76 and prints as a dot. Pure green gives 150 and stays
        // blank.
        int lightness = (int) (g * 0.59 + r * 0.3 + b * 0.11);
        if (lightness <= 95) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public PrinterStatus getStatus() {
        // The reply to a PrinterStatusPacket is expected to be a PrinterStatusResponse, and the
        // cast depends on it.
        PrinterStatusPacket.PrinterStatusResponse response = (PrinterStatusPacket.PrinterStatusResponse) execute(new PrinterStatusPacket());
        return response.getPrinterStatus();
    }

    @Override
    public void paperThrow(ThrowType throwType, int length) {
        execute(new PrinterThrowPacket(throwType,length));
    }

    @Override
    public void print(PrintContext mech, byte[] data, long packetTimeout, TimeUnit packetTimeoutUnit) {
        this.executeWithTimeout(new PrintDataPacket(mech, data), packetTimeout,packetTimeoutUnit);
    }

    @Override
    public void print(String data, long packetTimeout, TimeUnit packetTimeoutUnit) {
        this.executeWithTimeout(new PrintDataPacket(data), packetTimeout,packetTimeoutUnit);
    }

    @Override
    public void print(int widthOffset, Bitmap bm, long packetTimeout, TimeUnit packetTimeoutUnit) {
        // The band height is lineMax divided by the bytes in one row. The loop variable i and idx
        // advance together, and the first band that reaches the last row is sent short and ends
        // the loop with break. For example, width 384 gives 48 bytes per row and so 12 rows per
        // band. A height of 30 then gives bands of 12, 12 and 6 rows, and a height of 24 gives two
        // bands of 12.
        Bitmap mono = toBinary(bm);
        int h = mono.getHeight();
        int w = mono.getWidth();
        int rows = lineMax / bytesPerRow(w);
        int idx = 0;
        for(int i = 0 ; i <= h; i +=rows){
            if(idx + rows >= h){
                byte [] chunk = packBitmapRows(mono,i,h - idx, w, widthOffset);
                this.executeWithTimeout(new PrintDataPacket(true, chunk), packetTimeout,packetTimeoutUnit);
                idx += h - idx;
                break;
            }else {
                byte [] chunk = packBitmapRows(mono,i,rows,w, widthOffset);
                this.executeWithTimeout(new PrintDataPacket(true, chunk), packetTimeout,packetTimeoutUnit);
                idx += rows;
            }

        }



    }

    @Override
    public void print(Bitmap bm, long packetTimeout, TimeUnit packetTimeoutUnit) {
        // Centres the image on a 384-dot line: a 200-pixel-wide bitmap gets (384 - 200) / 2 = 92
        // as its offset.
        int leftPadding = (384 - bm.getWidth())  / 2;
        print(leftPadding,bm,packetTimeout,packetTimeoutUnit);
    }

    @Override
    public void checkThenPrint(PrintContext mech, byte[] data, long packetTimeout, TimeUnit packetTimeoutUnit) {
        // No separate check is made here; the call is the same as print with these arguments.
        print(mech,data,packetTimeout,packetTimeoutUnit);
    }

    @Override
    public void init() {
        execute(new PrinterInitPacket());
    }

    @Override
    public void setFontType(LiteralType literalType, FontSettingScope fontSettingScope, FontType fontType) {
        execute(new FontSettingPacket(literalType,fontSettingScope,fontType));
    }

    @Override
    public void setWordStock(WordStockType wordStock) {
        execute(new WordStockPacket(wordStock));
    }

    @Override
    public void setDensity(int densityLevel) {
        execute(new PrinterDensityPacket(densityLevel));
    }

    @Override
    public void setLineSpace(int lineSpaceValue) {
        execute(new LineSpacePacket(lineSpaceValue));
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_PRINTER;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public boolean isStandardModule() {
        return false;
    }
}
