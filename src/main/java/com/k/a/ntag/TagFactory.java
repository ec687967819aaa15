/*
 * Maps a tag to an NtagOperations implementation in two steps. detectType reads the version reply
 * through NtagTag.getVersion and compares it with the eight-byte signature arrays. createTag then
 * builds the class for the resulting type. A failed version read is reported as NTAG203, and an
 * unmatched reply as null. getInstance returns one lazily created factory. Both getInstance and
 * createTag first check a Trace flag and throw a RuntimeException with a decoded message when it
 * is off. The package-visible I2C signatures let NtagI2cTag record the one for its variant.
 */
package com.k.a.ntag;

import com.k.a.error.SessionException;
import com.k.a.nfc.CardInfo;
import com.k.a.nfc.ReaderSession;
import com.k.a.security.Trace;
import java.io.IOException;
import java.util.Arrays;

/**
 * Factory for creating tag implementations
 */
public class TagFactory {
    
    // encoded string table
    private static final byte[] textData = {122,-74,51,-91,-36,-7,22,-10,4,6,69,-43,-28,7,-1,-8,-4,15,-5,-12,-5,72,-76,-1,12,-16,10,8,70,-72,-9,84,-77,0,-4,85,-64,-10,1,-2,-7,19,2,69,-86,15,-10,13,73,-83,13,0,-9,84,-75,4,7,-1,-8,-4,15,70,-69,-2,-2,8,56 };

    /**
     * Created on the first getInstance call that passes the Trace check and returned by every
     * later call.
     */
    private static TagFactory instance = null;

    // supported signatures
    // Ntag 210
    static final byte[] ntag210Sig = new byte[] { 0x00,0x04,0x04,0x01,0x01,0x00,0x0b,0x03 };
    // Ntag 212
    static final byte[] ntag212Sig = new byte[] { 0x00,0x04,0x04,0x01,0x01,0x00,0x0e,0x03 };
    // Ntag 213
    static final byte[] ntag213Sig = new byte[] { 0x00,0x04,0x04,0x02,0x01,0x00,0x0f,0x03 };
    // Ntag 215
    static final byte[] ntag215Sig = new byte[] { 0x00,0x04,0x04,0x02,0x01,0x00,0x11,0x03 };
    // Ntag 216
    static final byte[] ntag216Sig = new byte[] { 0x00,0x04,0x04,0x02,0x01,0x00,0x13,0x03 };
    // Ntag 213F
    static final byte[] ntag213FSig = new byte[] { 0x00,0x04,0x04,0x01,0x01,0x00,0x0f,0x03 };
    // Ntag 216F
    private static byte[] ntag216FSig = new byte[] { 0x00,0x04,0x04,0x04,0x01,0x00,0x13,0x03 };
    /**
     * Second reply accepted as NTAG216F; detectType maps both signatures to the same type.
     */
    static final byte[] ntag216FAltSig = new byte[] { 0x00,0x04,0x04,0x01,0x01,0x00,0x12,0x03 };
    // Ntag I2C 1k
    private static byte[] ntagI2c1KSig = new byte[] { 0x00,0x04,0x04,0x05,0x02,0x00,0x13,0x03 };
    /**
     * Differs from ntagI2c1KSig only in byte 5 (0x01 instead of 0x00); NtagI2cTag stores this one
     * for 1K.
     */
    static final byte[] ntagI2c1KAltSig = new byte[] { 0x00,0x04,0x04,0x05,0x02,0x01,0x13,0x03 };
    // Ntag I2C 2k
    private static byte[] ntagI2c2KSig = new byte[] { 0x00,0x04,0x04,0x05,0x02,0x00,0x15,0x03 };
    /**
     * Differs from ntagI2c2KSig only in byte 5; NtagI2cTag stores this one for 2K.
     */
    static final byte[] ntagI2c2KAltSig = new byte[] { 0x00,0x04,0x04,0x05,0x02,0x01,0x15,0x03 };

    // Protected constructor
    protected TagFactory()
    {
    }

    // Singleton
    public static TagFactory getInstance()
    {
        // When Trace.isPrimaryEnabled is false this throws before any instance is created, and it
        // keeps throwing on each call until the flag is on.
        if (!Trace.isPrimaryEnabled())
            throw new RuntimeException(decodeText(textData[38], textData[38], textData[38]).intern());

        if (instance == null)
        {
            instance = new TagFactory();    
        }

        return instance;
    }

    /**
     * Returns the type whose signature equals the version reply; cardInfo is not read.
     */
    public static NtagOperations.NtagType detectType(ReaderSession session, CardInfo cardInfo)
    {
        byte[] versionData = null;

        try
        {
            versionData = NtagTag.getVersion(session);
        } 
        catch (SessionException | IOException ex)
        {
            // Any SessionException or IOException from the version read yields NTAG203 rather than
            // null.
            return NtagOperations.NtagType.NTAG203;
        }
        
        // Arrays.equals checks the length and every byte, so a reply of another length, or a null
        // reply, matches none of the signatures and ends in null. NTAG213 and NTAG213F differ only
        // in byte 3 (0x02 versus 0x01).
        if (Arrays.equals(versionData, ntag210Sig)) return NtagOperations.NtagType.NTAG210;
        else if (Arrays.equals(versionData, ntag212Sig)) return NtagOperations.NtagType.NTAG212;
        else if (Arrays.equals(versionData, ntag213Sig)) return NtagOperations.NtagType.NTAG213;
        else if (Arrays.equals(versionData, ntag215Sig)) return NtagOperations.NtagType.NTAG215;
        else if (Arrays.equals(versionData, ntag216Sig)) return NtagOperations.NtagType.NTAG216;
        else if (Arrays.equals(versionData, ntag213FSig)) return NtagOperations.NtagType.NTAG213F;
        else if (Arrays.equals(versionData, ntag216FSig)) return NtagOperations.NtagType.NTAG216F;
        else if (Arrays.equals(versionData, ntag216FAltSig)) return NtagOperations.NtagType.NTAG216F;
        else if (Arrays.equals(versionData, ntagI2c1KSig)) return NtagOperations.NtagType.NTAGI2C1K;
        else if (Arrays.equals(versionData, ntagI2c1KAltSig)) return NtagOperations.NtagType.NTAGI2C1K;
        else if (Arrays.equals(versionData, ntagI2c2KAltSig)) return NtagOperations.NtagType.NTAGI2C2K;
        else if (Arrays.equals(versionData, ntagI2c2KSig)) return NtagOperations.NtagType.NTAGI2C2K;
        else return null;
    }

    /**
     * Create the appropriate tag implementation for the specified type
     * 
     * @param session The active session
     * @param cardInfo Card info; no tag is created when it is null
     * @param type The type of device to create implementation for
     * @return An implementation instance or null if not identified
     */
    public NtagOperations createTag(ReaderSession session, CardInfo cardInfo, NtagOperations.NtagType type) {

        // Checks a different Trace flag from getInstance, so holding an instance does not
        // guarantee createTag succeeds.
        if (!Trace.isQuaternaryEnabled())
            throw new RuntimeException(decodeText(textData[33], textData[33], textData[33]).intern());

        NtagTag tag = null;

        // A null cardInfo, or a type with no case below, returns null. A null type throws
        // NullPointerException, because switching on a null enum does.
        if (cardInfo != null) {
            switch (type) {

                // NTAG203F and NTAG203 share Ntag203. NTAG213, 215 and 216 share Ntag21x, which
                // receives the type. The F and I2C classes also receive the type so they can pick
                // their variant settings.
                case NTAG203F: tag = new Ntag203(session); break;
                case NTAG203: tag = new Ntag203(session); break;
                case NTAG210: tag = new Ntag210(session); break;
                case NTAG212: tag = new Ntag212Tag(session); break;
                case NTAG213: tag = new Ntag21x(session, type); break;
                case NTAG213F: tag = new NtagFTag(session, type); break;
                case NTAG215: tag = new Ntag21x(session, type); break;
                case NTAG216: tag = new Ntag21x(session, type); break;
                case NTAG216F: tag = new NtagFTag(session, type); break;
                case NTAGI2C1K: tag = new NtagI2cTag(session, type); break;
                case NTAGI2C2K: tag = new NtagI2cTag(session, type); break;
                default: break;
            }
        }

        return tag;
    }

    /**
     * Builds 50-lengthKey*35 bytes. The first is 78-charKey*5, and each later byte subtracts
     * data[k]-1, with k starting at 18-indexKey*14. Callers pass one table entry for all three
     * keys, e.g. textData[38] = 1 gives 15 bytes starting at k = 4, and textData[33] = 0 gives 50
     * bytes starting at k = 18.
     */
    private static String decodeText(int indexKey, int charKey, int lengthKey)
    {
        byte[] data = textData;
        byte[] buffer = new byte[50-lengthKey*35];

        int v=78-charKey*5, i=-1, k=18-indexKey*14;

        while (i++ < buffer.length-1)
        {
            buffer[i] = (byte)v;

            if (!(i < buffer.length-1))
                break;
            
            v -= (data[k++]-1);
        }

        return new String(buffer, 0);
    }
}
