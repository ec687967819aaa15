/*
 * Tag implementation that TagFactory builds for NTAG213F and NTAG216F. Its initialize step
 * rewrites two pages with extra bits set. It reads page 2 once and caches it in page2, sets bits
 * in bytes 2 and 3 of a copy, and writes the first four bytes back. It then does the same with the
 * inherited configPage, caching it in the inherited uidCache and OR-ing in accessMaskLow and
 * accessMaskHigh. Debug messages logged around these writes come from the local encoded table
 * through decodeString.
 */
package com.k.a.ntag;

import com.k.a.crypto.Logger2;
import com.k.a.error.SessionException;
import com.k.a.nfc.ReaderSession;
import java.io.IOException;
import java.util.Arrays;

public class NtagFTag extends Ntag21x implements ExtendedManagedTagDevice {
    
    // encoded string table
    private static final byte[] textData = {13,-41,48,-50,14,10,30,4,-50,69,6,33,21,10,27,-7,-7,70,21,1,19,21,33,19,-32,39,29,17,24,12,-52,54,49,36,5,-49,69,38,15,22,-49,66,50,17,32,-70,45,25,0,25,22,7,27,-8,36,25,17,-50,69,6,33,21,10,27,18,21,1,19,21,33,19 };
    /**
     * Base position for decodeString lookups; initialize passes textOffset-5 and textOffset-2.
     */
    private static int textOffset = 48;

    /**
     * Filled on the first initialize call and then reused, so a later call modifies the bytes read
     * the first time, not the tag's current page 2.
     */
    private byte[] page2 = null;

    NtagFTag(ReaderSession session, NtagOperations.NtagType type)
    {
        super(session, type);
    }
    
    @Override
    public void initialize() throws SessionException, IOException
    {
        session.getStore().log(Logger2.LogLevel.DEBUG, decodeString(textOffset-5, textData[19], textData[48]).intern(), decodeString(textData[12], textData[48], textData[20]).intern());
        
        if (page2 == null)
        {
            // read page 2 once and cache it
            page2 = readPage(2);
        }
        
        // set the upper bits of bytes 2 and 3 and write the page back
        byte[] modPage2 = Arrays.copyOfRange(page2, 0, page2.length);
        // Sets the high nibble of byte 2 and all eight bits of byte 3; the compound OR narrows the
        // int result back to byte.
        modPage2[2] |= 0xf0;
        modPage2[3] |= 0xff;

        // The frame given to concat is command 0xA2, page address 2, then four data bytes from the
        // modified copy.
        transceive(ReaderSession.getFactory().concat(new byte[][] { new byte[] { (byte) 0xA2, 2 }, Arrays.copyOfRange(modPage2, 0, 4) }));
  
        if (uidCache == null)
        {
            uidCache = readPage(configPage);
        }
        
        // apply the masks to the first two bytes of the config page
        byte[] modPage = Arrays.copyOfRange(uidCache, 0, uidCache.length);
        modPage[0] |= accessMaskLow;
        modPage[1] |= accessMaskHigh;

        transceive(ReaderSession.getFactory().concat(new byte[][] { new byte[] { (byte) 0xA2, (byte) configPage }, Arrays.copyOfRange(modPage, 0, 4) }));  
        
        session.getStore().log(Logger2.LogLevel.DEBUG, decodeString(textOffset-5, textData[19], textData[48]).intern(),
            (decodeString(textData[48], textData[48] | 0x2a, textData[64])).intern() + "true");
        
        session.getStore().log(Logger2.LogLevel.DEBUG, decodeString(textOffset-5, textData[19], textData[48]).intern(),
            decodeString(textOffset-2, textData[44]-1, textData[64]).intern());
    }

    /**
     * Builds size+4 bytes: the first is base+77, and each later byte adds data[k]-19, with k
     * starting at index+4. The bytes become chars through the String(byte[], hibyte) constructor
     * with high byte 0.
     */
    private static String decodeString(int index, int base, int size)
    {
        byte[] data = textData;
        byte[] buffer = new byte[size+3+1];

        for (int i=0, k=index+4, v=base+78-1; ; v+=data[k++]-19)
        {
            buffer[i] = (byte)v;

            if (++i == buffer.length)
                break;
        }

        return new String(buffer, 0);
    }
}
