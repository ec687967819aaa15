/*
 * Models the two I2C tag variants. The constructor fixes page layout, capacity and lock settings
 * for each variant, and setMode changes the limits when the tag switches mode. setMode checks that
 * the variant allows the requested mode, sends a two-frame command and then sets capacity and page
 * limits from the mode it has stored. isFlagSet sends pages outside 3..15 to isPageLocked. That
 * method reads the config page into the inherited uidCache and tests one lock bit for each block
 * of pageSize2 pages. For that read it switches a 2K tag to mode 1 and back afterwards.
 */
package com.k.a.ntag;

import com.k.a.error.SessionException;
import com.k.a.nfc.ReaderSession;
import java.io.IOException;
import java.util.Arrays;

/**
 * Implementation for ntag I2c
 */
public class NtagI2cTag extends NtagTag implements ConfigurableTagDevice {
    
    // encoded string table
    private static final byte[] textData = {17,-32,92,-28,13,-11,70,20,-20,10,10,-16,6,6,-6,-9,2,2,-37,46,25,15,1,-17,7,-1,-68,51,20,-3,4,-67,37,30,20,-18,-64,45,26,10,-6,14,-11,-71,27,-25,37,12,-11,-2,14,-81,51,20,-3,4,-67,80,4,-81,56,28,-8,12,-14,-68,66,3,1,3,15,1,-82,69,2,10,-4,-3,0,-67,74,6,-77,36,31,16,-14,2,8,4,-2,12,6,-88,36,45,0,7,-18,9,6,-8,14,-9,2,2,-37,53,-7,11,-53,27,-25,49,18,7,-1,-68,47,34,-78,1,-4,-8,12,-14,-68,51,-12,15,3,-8,9,-25,-25,52,3,-17,1,3,15,1,-50,45,0,-7,4,-1,15,-2,-8,6,-6,-70,19,-17,66,14,-9,-67,20,64,-13,-67,67,8,12,0,-82,68,13,0,-7,4,-1,-36,56,-4,-14,15,-23,-42,46,-60,27,-25,21,11,-1,6,-6,-70,36,31,18,-13,-67,51,20,-3,4,-67,48,32,-1,14,-88,27,-9,2,2,-37,46,25,15,1,-17,7,-1,-68,51,20,-3,4,-67,37,30,20,-18,-64,45,26,10,-6,14,-11,-71,34,38,15,-1,-12,14,-81,68,13,2,10,-62,-25,28,-8,12,-14,-68,34,35,1,3,15,1,-82,74,11,-82,37,34,10,-4,-3,0,-53,20,-3,4,-67,34,35,1,3,15,1,-82,74,11,-82,37,34,10,-4,-3,0,-53,34,-78,47,23,2,2,-69,46,25,15,1,-17,7,-1,-68,53,-7,11,-53,74,11,-82,71,10,7,-6,-9,-67,13,-11,36,31,18,-13,-67,74,11,-82,79,2,6,-83,79,-9,2,2,-69,71,10,4,-4,-11,20,-14,1,0,-53,31,18,-13,-67,74,11,-82,47,34,6,-83,47,23,2,2,-69,39,42,4,-4,-11,20,-14,0,-53,42,-6,-3,18,-8,6,-6,-70,19,-17,66,14,-9,-67,20,64,-13,-67,67,8,12,0,-82,68,13,0,-7,4,-1,-36,56,-4,-14,15,-23,-42,46,-60,27,-25,7,-18,7,4,-11,9,-26,18,7,-1,-68,51,-12,15,3,-8,9,0,3,-17,1,3,15,1,43,4,-11,9,-74,80,-8,-69,49,18,7,-1,-68,74,11,-82,80,0,-1,14,-88,81,0,5,1,-9,-6,11,-6,-68,71,10,4,-81,81,-14,7,-1,-68,66,4,1,15,-12,15,1,-82,71,13,-2,-1,-76,18,6,-21,85,-4,-78,7,-32,22,-22,2,-1,2,39,-38,23,22,-18,4,-27,38,1,10,18,19,1,-82,85,-11,11,-2,7,-13,2,-71,46,35,-10,2,-68,74,11,-82,38,42,-12,2,11,-9,4,0,-67,66,14,-9,-67,46,29,10,1,-2,-78,49,18,7,-1,-68,66,4,1,15,-12,15,1,-82,74,11,-82,39,36,16,-18,0,-67,85,-4,-78,39,-21,-15,85,-4,-78,39,1,3,-39,74,6,-77,52,19,-1,18,-4,4,-81,17,-15,74,6,-77,42,-22,18,-17,27,-42,48,36,-81,52,19,-1,18,-4,4,-81,18,-16,74,6,-77,42,-22,18,-16,26,38,-2,-1,9,-1,6,-6,-70,35,43,4,-11,9,-74,80,-8,-69,49,18,7,-1,-68,52,34,-18,20,2,-1,-82,74,11,-82,80,0,-1,14,-88,81,0,5,1,-9,-6,11,-6,-68,71,10,4,-81,81,-14,7,-1,-68,66,4,1,15,-12,15,1,-82,71,13,-2,-1,-76,18,6,-21,85,-4,-78,37,-13,12,-16,6,2,6,-6,-70,85,-4,-78,84,-13,-1,18,-4,4,-81,80,6,-11,-2,14,-81,85,-11,-6,14,-77,17,-15,66,14,-9,-67,20,-18,74,11,-82,47,34,6,-83,87,-20,12,-2,-4,-53,37,-13,12,-16,6,2,6,-6,-70,85,-4,-78,84,-13,-1,18,-4,4,-81,80,6,-11,-2,14,-81,85,-11,-6,14,-77,17,-15,13,-11,20,-18,66,14,-9,-67,18,-16,74,11,-82,47,34,6,-83,87,-20,12,-2,-4,-53,23,2,2,-24,25,15,1,-17,7,-1,-68,77,-6,10,-6,14,-11,-71,84,-10,8,7,-8,-7,-67,67,4,-68,77,-6,15,1,-82,85,-11,-6,14,-77,6,64,-67,67,24,-4,-14,15,-68,42,-6,-3,18,-8,6,-6,-70,21,-19,66,14,-9,-67,22,-20,85,-11,-71,67,8,12,0,-82,68,13,0,-7,4,-1,-36,56,-4,-14,15,-23,-42,46,-60,27,-25,32,-1,14,-88,25,-23,35,56,-4,-14,-68,9,-7,19,-17,49,18,7,-1,15,-82,10,-8,68,13,0,-7,4,-1,15,-2,-16,20,-10,7,0,-77,67,24,-4,-14,15,-82,66,18,-12,-68,66,12,1,4,9,-17,0,-53,-4,-8,12,-14,-68,49,-14,18,-16,13,-7,16,-14,14,2,-24,-25,47,23,2,2,-24,25,15,1,-17,7,-1,-42,-25,-9,2,2,-37,46,25,15,1,-17,7,-1,-68,45,26,10,-6,14,-11,-71,85,-4,-78,67,4,-68,51,20,-3,4,-67,27,-25,-4,-8,12,-14,-22,-9,2,2,-37,51,-12,15,3,-8,9,-25,-25,52,3,-17,1,3,15,1,-50,45,0,-7,4,-1,15,-2,-8,6,-6,-70,21,-19,66,14,-9,-67,22,-20,85,-11,-71,67,8,12,0,-82,68,13,0,-7,4,-1,-36,56,-4,-14,15,-23,-42,46,-60,27,-25,7,-32,22,-22,1,0,2,39,-38,23,22,-18,4,-27,38,1,10 };
    private static int magic = 131;

    /**
     * Static, so every instance shares it, and each NtagI2cTag constructed for a known variant
     * overwrites it.
     */
    private static byte[] signature = null;

    private int blockShift = 2;

    private byte defaultLock = (byte)0xff;
    private byte lockMask = 0x3f;
    private byte[] lockBytes = null;

    private int lockBits0 = 0x00;
    private int lockBits1 = 0x00;

    /**
     * Number of pages covered by one lock bit in isPageLocked; 16 for both variants.
     */
    private int pageSize2 = 0x00;
    private int pageOffset2 = 0x00;
    /**
     * Page read as the lock register by isPageLocked: 0xe2 on 1K, 0xe0 on 2K.
     */
    private int configPage = 0x00;

    /**
     * Mode last stored by setMode; compared against the requested mode and used to pick the
     * capacity limits.
     */
    private int mode = 0;

    NtagI2cTag(ReaderSession session, NtagOperations.NtagType type)
    {
        super(session);
        
        tagType = type;
        
        // Any type other than the two I2C variants leaves every per-variant field at its initial
        // value, including description.
        if (tagType == NtagOperations.NtagType.NTAGI2C1K)
        {
            mode = 0;

            pageSize2 = 16;
            pageOffset2 = 2;
            configPage = 0xe2;
            lockMask = 0x3f;

            pageOffset = 1024;
            pageSize = 888;
            blockSize = 227;
            pageBase = 222;
            capacityBytes = 4;
            capacityPages = 225;
            maxPage = 226;

            lockBits0 = 0xe8;
            lockBits1 = 0xf8;

            signature = TagFactory.ntagI2c1KAltSig;

            // With lengthKey 98 the decoded description is 116-98 = 18 bytes long; the 2K branch
            // uses the same length from a different offset.
            description = decodeString(1078, 98, textData[19]);
        }
        else if (tagType == NtagOperations.NtagType.NTAGI2C2K)
        {
            mode = 0;

            pageSize2 = 16;
            pageOffset2 = 2;
            lockMask = 0x7f;

            pageOffset = 2048;
            pageSize = 1904;
            blockSize = 512;
            configPage = 0xe0;

            lockBits0 = 0xe8;
            lockBits1 = 0xf8;
            pageBase = 476;
            
            capacityBytes = 4;
            capacityPages = 255;
            maxPage = 255;

            signature = TagFactory.ntagI2c2KAltSig;

            description = decodeString(492, 98, textData[19]);
        }
    }

    /**
     * Switches the tag into the specified mode if possible
     * 
     * @param mode The mode to switch to
     * @throws SessionException Thrown if invalid modes are selected
     * @throws java.io.IOException Thrown if unable to write data
     */
    public void setMode(byte mode) throws SessionException, IOException
    {
        // Returns without any tag I/O when the requested mode is already stored.
        if (this.mode == mode)
            return;

        // 1K accepts modes 0 and 3, and 2K accepts 0, 1 and 3. Any other mode throws with code 2
        // before a frame is sent. Other tag types skip the check and the capacity update.
        if (getType() == NtagOperations.NtagType.NTAGI2C1K)
        {
            switch (mode)
            {
                case 0:
                case 3:
                    break;
                    default:
                        throw new SessionException(decodeString(698, textData[161], textData[27]), 2);
            }
        }
        else if (getType() == NtagOperations.NtagType.NTAGI2C2K)
        {
            switch (mode)
            {
                case 0:
                case 3:
                case 1:
                    break;
                    default:
                        throw new SessionException(decodeString(749, -textData[183], textData[27]), 2);
            }
        }

        // First frame is 0xC2 0xff; the mode byte follows in a separate four-byte frame.
        transceive(new byte[] { (byte) 0xC2, (byte)0xff });
        
        // the mode is only taken over when the second write throws
        try
        {
            transceive(new byte[] { (byte) mode, 0, 0, 0 } );
        }
        catch (Throwable ex)
        {
            // Catching Throwable means any failure of the second frame, errors included, stores
            // the mode. If the frame returns normally, this.mode keeps its old value and the
            // limits below are set for that old mode.
            this.mode = mode;
        }

        // The switch reads this.mode, not the argument, so capacity, maxPage and write limits
        // follow whatever mode is stored.
        if (getType() == NtagOperations.NtagType.NTAGI2C2K)
        {
            // set the capacity

            switch (this.mode)
            {
                case 0: 
                    capacityBytes = 4;
                    capacityPages = 255;
                    maxPage = 255;
                    minPage = 0;
                    minWritePage = 2;
                    break;
                
                // Mode 1 on 2K exposes pages 0..224 and allows writes from page 0.
                case 1:
                    capacityBytes = 0;
                    capacityPages = 223;
                    maxPage = 224;
                    minPage = 0;
                    minWritePage = 0;
                    break;

                // Mode 3 narrows both minimum and maximum to the 248..249 window.
                case 3:
                    capacityBytes = 248;
                    capacityPages = 249;
                    maxPage = 249;
                    minPage = 248;
                    minWritePage = 248;
                    break;

                default:
                    throw new SessionException(decodeString(749, -textData[183], textData[27]), 2);
            }
        }
        else if (getType() == NtagOperations.NtagType.NTAGI2C1K)
        {
            switch (this.mode)
            {
                case 0: 
                    capacityBytes = 4;
                    capacityPages = 225;
                    maxPage = 226;
                    minPage = 0;
                    minWritePage = 2;
                    break;
                
                case 3:
                    capacityBytes = 248;
                    capacityPages = 249;
                    maxPage = 249;
                    minPage = 248;
                    minWritePage = 248;
                    break;

                default:
                    throw new SessionException(decodeString(698, textData[161], textData[27]), 2);
            }
        }
    }

    @Override
    public boolean isFlagSet(int pageNo) throws SessionException, IOException
    {
        // Pages 3 to 15 use the inherited check; pages 0..2 and 16 upward go to isPageLocked,
        // whose range check rejects pages below 16.
        if (pageNo > 15 || pageNo < 3)
            return isPageLocked(pageNo);
        else
            return super.isFlagSet(pageNo);
    }

    /**
     * Returns whether the lock bit covering pageNo is set in the cached config page. If no cache
     * exists yet, it reads the page first, temporarily switching a 2K tag to mode 1.
     */
    public boolean isPageLocked(int pageNo) throws SessionException, IOException
    {
        // remember the used mode
        int tmpMode = this.mode;
        
        // page offset applied for the 2k variant
        int configOffset = 0;

        if (getType() == NtagOperations.NtagType.NTAGI2C2K)
        {
            // In mode 1 a 2K page number is shifted up by 256 so it is checked against the same
            // offset limits as mode 0.
            if (this.mode == 1)
                pageNo += 256;

            configOffset = 256;
        }

        // Throws code 2 for the config page itself, pages below 16 and pages above
        // configOffset+capacityPages. Example: 1K with capacityPages 225 accepts 16..225, and 2K
        // in mode 0 accepts 16..511 except 480.
        if (pageNo == (configPage + configOffset) || pageNo < 16 || (pageNo > (configOffset + capacityPages)))
            throw new SessionException(decodeString(624, textData[367]-1, textData[256]) + capacityPages + decodeString(textData[25], textData[25]&0x68, textData[78]) + decodeString(105+3, 103+3, textData[78]) + configPage, 2);

        boolean ret = false;

        // initialize cache
        boolean forceMode1 = false;

        // The tag is read only while uidCache is empty; every later query answers from the cached
        // bytes.
        if (uidCache == null) // no cache, read from device
        {
            if (getType() == NtagOperations.NtagType.NTAGI2C2K && this.mode != 1)
            {
                forceMode1 = true;
                // forceMode1 records the switch so the saved mode is requested again after the
                // read.
                setMode((byte) 1);
            }
            
            uidCache = readPage(configPage);
        }

        byte[] registerValue = Arrays.copyOfRange(uidCache, 0, uidCache.length);

        // Example: pageNo 48 with pageSize2 16 gives locksIndex 2, so the mask is 1<<2 = 0x04,
        // tested in registerValue[0]. On 2K, page 272 gives locksIndex 16, bit 0 of
        // registerValue[2].
        int locksIndex = (pageNo-16) / (pageSize2);

        // For bit 7 the byte cast yields -128, but both sides of the test below widen the same
        // way, so the equality still holds.
        byte index = (byte)(1 << (locksIndex % 8));

        if ((registerValue[locksIndex/8] & index) == index)
            ret = true;

        // restore to original
        if (forceMode1)
            setMode((byte) tmpMode);

        return ret;
    }

    /**
     * Builds 116-lengthKey bytes. The first is 32+charBase, and each later byte adds data[k]-1,
     * reading from data[offset+5] onward. The result is interned, so equal messages share one
     * String.
     */
    private static String decodeString(int offset, int lengthKey, int charBase)
    {
        byte[] data = textData;
        byte[] buffer = new byte[116-lengthKey];

        int v=32+charBase, i=-1, k=4+offset;

        while (i < buffer.length-1)
        {
            buffer[++i] = (byte)v;
      
            if (i == buffer.length-1)
                break;

            v += data[++k] - 1;
        }

        return new String(buffer, 0).intern();
    }
}
