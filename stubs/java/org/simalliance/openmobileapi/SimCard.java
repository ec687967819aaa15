// Stand-in for the SIM card behind the SIMalliance Open Mobile API (a device): one e-purse applet
// whose state a test sets, answering the commands the app sends: GET BALANCE (80 5C, P2 02 the
// electronic purse, P2 01 the electronic deposit which needs the PIN), VERIFY (00 20), READ
// BINARY by SFI (00 B0) and READ RECORD by SFI (00 B2, record 1 the newest).
package org.simalliance.openmobileapi;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimCard {

    static volatile SimCard inserted;

    /** Puts the card in the phone (null takes it out). */
    public static void insert(SimCard card) {
        inserted = card;
    }

    final byte[] aid;
    private final byte[] pin;
    private int pinTries = 3;
    boolean pinVerified;
    /** Cents in the electronic purse and in the electronic deposit. */
    public int purseBalance;
    public int depositBalance;
    public final Map<Integer, byte[]> files = new HashMap<Integer, byte[]>();
    public final Map<Integer, List<byte[]>> records = new HashMap<Integer, List<byte[]>>();

    public SimCard(byte[] aid, byte[] pin) {
        this.aid = aid;
        this.pin = pin;
    }

    /** Adds a record in front of the file's others, as a transaction log does. */
    public void addRecord(int sfi, byte[] record) {
        if (!records.containsKey(sfi)) {
            records.put(sfi, new ArrayList<byte[]>());
        }
        records.get(sfi).add(0, record);
    }

    synchronized byte[] process(byte[] c) {
        int cla = c[0] & 0xFF, ins = c[1] & 0xFF, p1 = c[2] & 0xFF, p2 = c[3] & 0xFF;
        if (cla == 0x80 && ins == 0x5C) {
            if (p2 == 0x02) {
                return ok(ByteBuffer.allocate(4).putInt(purseBalance).array());
            }
            if (p2 == 0x01) {
                return pinVerified ? ok(ByteBuffer.allocate(4).putInt(depositBalance).array()) : sw(0x6982);
            }
            return sw(0x6A86);
        }
        if (cla == 0x00 && ins == 0x20) {
            if (pinTries == 0) {
                return sw(0x6983);
            }
            int lc = c.length > 4 ? c[4] & 0xFF : 0;
            byte[] given = Arrays.copyOfRange(c, 5, Math.min(c.length, 5 + lc));
            if (Arrays.equals(given, pin)) {
                pinTries = 3;
                pinVerified = true;
                return sw(0x9000);
            }
            pinTries--;
            return sw(pinTries == 0 ? 0x6983 : 0x63C0 | pinTries);
        }
        if (cla == 0x00 && ins == 0xB0 && (p1 & 0x80) != 0) {
            byte[] file = files.get(p1 & 0x1F);
            if (file == null) {
                return sw(0x6A82);
            }
            if (p2 > file.length) {
                return sw(0x6B00);
            }
            int le = c.length > 4 && c[4] != 0 ? c[4] & 0xFF : 256;
            return ok(Arrays.copyOfRange(file, p2, Math.min(file.length, p2 + le)));
        }
        if (cla == 0x00 && ins == 0xB2 && (p2 & 0x07) == 0x04) {
            List<byte[]> file = records.get(p2 >> 3);
            if (file == null) {
                return sw(0x6A82);
            }
            if (p1 < 1 || p1 > file.size()) {
                return sw(0x6A83);
            }
            return ok(file.get(p1 - 1));
        }
        return sw(cla == 0x00 || cla == 0x80 ? 0x6D00 : 0x6E00);
    }

    private static byte[] ok(byte[] data) {
        byte[] out = Arrays.copyOf(data, data.length + 2);
        out[data.length] = (byte) 0x90;
        return out;
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }
}
