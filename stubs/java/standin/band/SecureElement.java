// Stand-in for the secure element inside a band (a device): answers each command APDU from the card
// state it keeps -- the card-management domain, the e-purse applet the TSM installs (AID
// D1560000401000300000000200000000) with its card number, e-purse and e-cash balances, PIN and
// transaction records.
package standin.band;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SecureElement {

    public static final String ISD_AID = "A000000003000000";
    public static final String APP_AID = "D1560000401000300000000200000000";

    private static final String SW_OK = "9000";

    private boolean powered;
    private String installedAid;
    private String selected = "";
    private boolean basicFileSelected;
    private final byte[] basicFile = new byte[30];
    private int balance;
    private int eCash;
    private String pin = "000000";
    private int pinTries = 3;
    private boolean pinVerified;
    private int openChannels;
    private int onlineCounter;
    private int offlineCounter;
    private int pendingLoad = -1;
    /** Transaction records, newest first, each 23 bytes as hex. */
    private final List<String> records = new ArrayList<String>();

    /** A personalised card: the applet installed with this card number, balances in cents. */
    public synchronized void personalise(String cardNumber, int balanceCents, int eCashCents) {
        installedAid = APP_AID;
        Arrays.fill(basicFile, (byte) 0);
        System.arraycopy(hex(cardNumber), 0, basicFile, 10, 8);
        balance = balanceCents;
        eCash = eCashCents;
    }

    /** Adds a record (type 02 load, 06 purchase) dated now, as the card would log it. */
    public synchronized void addRecord(int amountCents, String type, String terminal) {
        String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        records.add(0, String.format("%04X", records.size() + 1) + "000000" + String.format("%08X", amountCents)
                + type + terminal + date);
        if (records.size() > 10) {
            records.remove(records.size() - 1);
        }
    }

    public synchronized boolean isPersonalised() {
        return installedAid != null;
    }

    public synchronized String getCardNumber() {
        return installedAid == null ? null : str(Arrays.copyOfRange(basicFile, 10, 18));
    }

    public synchronized byte[] powerOn() {
        powered = true;
        selected = "";
        openChannels = 0;
        pinVerified = false;
        return hex("3B6800000073C84013009000");
    }

    public synchronized void powerOff() {
        powered = false;
        selected = "";
        pinVerified = false;
    }

    public synchronized boolean isPowered() {
        return powered;
    }

    public synchronized byte[] transmit(byte[] apdu) {
        return hex(process(apdu));
    }

    private String process(byte[] apdu) {
        if (!powered) {
            return "6F00";
        }
        if (apdu == null || apdu.length < 4) {
            return "6700";
        }
        int cla = apdu[0] & 0xFC & 0xBF;
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        int p2 = apdu[3] & 0xFF;
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + (apdu[4] & 0xFF))) : new byte[0];
        if (cla == 0x00 && ins == 0xA4) {
            return select(p1, data);
        }
        // MANAGE CHANNEL: open answers the next channel number, close (P1 80) frees one
        if (cla == 0x00 && ins == 0x70 && p1 == 0x80) {
            openChannels--;
            return SW_OK;
        }
        if (cla == 0x00 && ins == 0x70) {
            return String.format("%02X", ++openChannels) + SW_OK;
        }
        if (cla == 0x80 && ins == 0xE6) {
            return install(data);
        }
        if (cla == 0x80 && ins == 0xE4) {
            return delete(data);
        }
        if (!APP_AID.equals(selected)) {
            return "6985";
        }
        if (cla == 0x00 && ins == 0xB0) {
            return readBinary(p2, apdu.length > 4 ? apdu[4] & 0xFF : 0);
        }
        if (cla == 0x00 && ins == 0xD6) {
            return updateBinary(p1, p2, data);
        }
        if (cla == 0x00 && ins == 0x20) {
            return verify(data);
        }
        if (cla == 0x80 && ins == 0x5C) {
            return getBalance(p2);
        }
        if (cla == 0x00 && ins == 0xB2) {
            return readRecord(p1, p2);
        }
        if (cla == 0x80 && ins == 0x50) {
            return initialize(p1, data);
        }
        if (cla == 0x80 && ins == 0x52) {
            return creditForLoad();
        }
        return "6D00";
    }

    private String select(int p1, byte[] data) {
        String id = str(data);
        if (p1 == 0x04) {
            if (ISD_AID.equals(id) || (installedAid != null && installedAid.equals(id))) {
                selected = id;
                basicFileSelected = false;
                pinVerified = false;
                return "6F" + String.format("%02X", data.length + 2) + "84" + String.format("%02X", data.length) + id + SW_OK;
            }
            return "6A82";
        }
        // select by file id inside the applet: only the basic file 0015
        if (APP_AID.equals(selected) && "0015".equals(id)) {
            basicFileSelected = true;
            return SW_OK;
        }
        return "6A82";
    }

    /** INSTALL [for install and make selectable]: LV load file AID, LV module AID, LV applet AID. */
    private String install(byte[] data) {
        if (!ISD_AID.equals(selected)) {
            return "6985";
        }
        try {
            int i = 0;
            i += 1 + (data[i] & 0xFF);
            i += 1 + (data[i] & 0xFF);
            int len = data[i] & 0xFF;
            String aid = str(Arrays.copyOfRange(data, i + 1, i + 1 + len));
            if (installedAid != null) {
                return "6A80";
            }
            installedAid = aid;
            Arrays.fill(basicFile, (byte) 0);
            balance = 0;
            eCash = 0;
            records.clear();
            pinTries = 3;
            return SW_OK;
        } catch (ArrayIndexOutOfBoundsException e) {
            return "6A80";
        }
    }

    /** DELETE: tag 4F with the applet AID. */
    private String delete(byte[] data) {
        if (!ISD_AID.equals(selected)) {
            return "6985";
        }
        if (data.length < 2 || data[0] != 0x4F) {
            return "6A80";
        }
        String aid = str(Arrays.copyOfRange(data, 2, 2 + (data[1] & 0xFF)));
        if (installedAid == null || !installedAid.equals(aid)) {
            return "6A88";
        }
        installedAid = null;
        Arrays.fill(basicFile, (byte) 0);
        balance = 0;
        eCash = 0;
        records.clear();
        return SW_OK;
    }

    private String readBinary(int offset, int length) {
        if (!basicFileSelected) {
            return "6986";
        }
        if (offset + length > basicFile.length) {
            return "6B00";
        }
        return str(Arrays.copyOfRange(basicFile, offset, offset + length)) + SW_OK;
    }

    /** UPDATE BINARY of the basic file, by short file id 15 (P1 95) or when it is selected. */
    private String updateBinary(int p1, int p2, byte[] data) {
        if (!(p1 == 0x95 || basicFileSelected)) {
            return "6A82";
        }
        if (p2 + data.length > basicFile.length) {
            return "6B00";
        }
        System.arraycopy(data, 0, basicFile, p2, data.length);
        return SW_OK;
    }

    private String verify(byte[] data) {
        if (pinTries == 0) {
            return "6983";
        }
        if (pin.equals(str(data))) {
            pinTries = 3;
            pinVerified = true;
            return SW_OK;
        }
        pinTries--;
        return "63C" + pinTries;
    }

    /** P2 02: e-purse; P2 01: e-cash, after the PIN. */
    private String getBalance(int p2) {
        if (p2 == 0x02) {
            return String.format("%08X", balance) + SW_OK;
        }
        if (p2 == 0x01) {
            return pinVerified ? String.format("%08X", eCash) + SW_OK : "6982";
        }
        return "6A86";
    }

    /** READ RECORD of the record file (SFI 18): P1 1 is the newest; P1 0, the current record, has none yet. */
    private String readRecord(int p1, int p2) {
        if ((p2 >> 3) != 0x18) {
            return "6A82";
        }
        if (p1 < 1 || p1 > records.size()) {
            return "6A83";
        }
        return records.get(p1 - 1) + SW_OK;
    }

    /** INITIALIZE FOR PURCHASE (P1 01) or FOR LOAD (P1 00): key index, amount, terminal. */
    private String initialize(int p1, byte[] data) {
        if (data.length < 11) {
            return "6700";
        }
        int amount = (int) Long.parseLong(str(Arrays.copyOfRange(data, 1, 5)), 16);
        if (p1 == 0x01) {
            return String.format("%08X%04X", balance, offlineCounter) + "000000" + "0100" + "11223344" + SW_OK;
        }
        pendingLoad = amount;
        return String.format("%08X%04X", balance, onlineCounter) + "0100" + "55667788" + "A1B2C3D4" + SW_OK;
    }

    /** CREDIT FOR LOAD: adds the amount of the last INITIALIZE FOR LOAD and logs a load record. */
    private String creditForLoad() {
        if (pendingLoad < 0) {
            return "6985";
        }
        balance += pendingLoad;
        onlineCounter++;
        addRecord(pendingLoad, "02", "000000000000");
        pendingLoad = -1;
        return "0A0B0C0D" + SW_OK;
    }

    static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    static String str(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
