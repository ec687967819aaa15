package com.k.a.ntag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.nfc.INfcTag;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.k.a.command.CommandFactory;
import com.k.a.error.SessionException;
import com.k.a.f.keystore.CryptoEngine;
import com.k.a.f.keystore.KeyStoreConstants.KeyStoreKeyType;
import com.k.a.f.keystore.KeyStoreFactory;
import com.k.a.nfc.CardInfo;
import com.k.a.nfc.NfcAReader;
import com.k.a.nfc.ReaderHolder;
import com.k.a.nfc.ReaderSession;
import com.k.a.nfc.TransceiverAdapter;
import com.ralvelor.nfclib.util.Logger2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;

/** The NFC card library (com.k, com.ralvelor): NTAG detection and pages, key store, licence gate, log dump. */
@RunWith(RobolectricTestRunner.class)
public class CardLibraryTest {
    private final byte[] memory = new byte[45 * 4];

    /** An NTAG213 held to the phone: GET_VERSION, READ (4 pages) and WRITE (1 page, ACK) on its memory. */
    private ReaderSession ntag213() {
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "transceive": return new TransceiveResult(0, answer((byte[]) args[1]));
                        case "isPresent": case "isTagUpToDate": return true;
                        default:
                            Class<?> t = method.getReturnType();
                            return t == int.class ? 0 : t == boolean.class ? false : null;
                    }
                });
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0);
        nfcA.putByteArray("atqa", new byte[] {0x44, 0});
        Tag tag = new Tag(new byte[] {4, 1, 2, 3, 4, 5, 6}, new int[] {TagTechnology.NFC_A}, new Bundle[] {nfcA}, 1, 0, service);
        tag.setConnectedTechnology(TagTechnology.NFC_A); // Robolectric's connect() marks none
        ReaderHolder holder = new ReaderHolder();
        holder.setTransceiver(new TransceiverAdapter(new NfcAReader(NfcA.get(tag))));
        holder.setStore(new Logger2());
        return holder.getCore();
    }

    private byte[] answer(byte[] cmd) {
        switch (cmd[0]) {
            case 0x60: return TagFactory.ntag213Sig.clone();
            case 0x30: return Arrays.copyOfRange(memory, cmd[1] * 4, cmd[1] * 4 + 16);
            case (byte) 0xA2:
                System.arraycopy(cmd, 2, memory, cmd[1] * 4, 4);
                return new byte[] {0x0A};
            default: return new byte[] {0x00};
        }
    }

    @Test
    public void detectsTheTagAndReadsBackAWrittenPageWithinItsLimits() throws Exception {
        ReaderSession session = ntag213();
        assertEquals(NtagOperations.NtagType.NTAG213, TagFactory.detectType(session, new CardInfo()));

        Ntag21x tag = new Ntag21x(session, NtagOperations.NtagType.NTAG213);
        tag.writePage(4, new byte[] {1, 2, 3, 4});
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Arrays.copyOf(tag.readPage(4), 4));
        assertEquals(39, tag.getCapacityPages());
        for (int page : new int[] {1, 45}) {
            try {
                tag.writePage(page, new byte[4]);
                fail("page " + page);
            } catch (SessionException expected) {
                // page 1 is below the writable pages, page 45 past the last one
            }
        }
    }

    @Test
    public void factoriesStayClosedWithoutTheLicence() {
        for (Runnable open : new Runnable[] {TagFactory::getInstance, CommandFactory::getInstance}) {
            try {
                open.run();
                fail();
            } catch (RuntimeException expected) {
                // refused before any tag or command is made
            }
        }
    }

    @Test
    public void keyStoreKeepsKeysPerSlotAndVersion() throws Exception {
        CryptoEngine keys = KeyStoreFactory.getInstance().getKeyStore();
        keys.eraseKey(3, KeyStoreKeyType.KEYSTORE_KEY_TYPE_AES128);
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 7);
        keys.storeKey(3, (byte) 1, KeyStoreKeyType.KEYSTORE_KEY_TYPE_AES128, key);
        assertArrayEquals(key, keys.readKey(3, (byte) 1));
        assertArrayEquals(new byte[16], keys.readKey(3, (byte) 0));

        keys.eraseKey(4, KeyStoreKeyType.KEYSTORE_KEY_TYPE_AES256);
        byte[] aes256 = new byte[32];
        Arrays.fill(aes256, (byte) 9);
        keys.storeKey(4, (byte) 0, KeyStoreKeyType.KEYSTORE_KEY_TYPE_AES256, aes256);
        assertArrayEquals(aes256, keys.readKey(4, (byte) 0));
    }

    @Test
    public void logDumpHoldsTheKeptEntries() throws Exception {
        // the logger takes the storage directory once, when its class loads (maybe in an earlier test)
        Field storage = Logger2.class.getDeclaredField("storageDir");
        storage.setAccessible(true);
        File dir = (File) storage.get(null);
        dir.mkdirs();
        Logger2.logInfo("NtagTag", "page 4 written");
        Logger2.save();
        File dump = new File(dir, "NxpLogdump/logdump.xml");
        String xml = new String(Files.readAllBytes(dump.toPath()), "UTF-8");
        assertTrue(xml, xml.contains("<ClassName>NtagTag</ClassName>") && xml.contains("page 4 written"));
    }
}
