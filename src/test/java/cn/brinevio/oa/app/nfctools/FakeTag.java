package cn.brinevio.oa.app.nfctools;

import android.content.Intent;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for a tag held to the phone: an android.nfc.Tag whose tag service keeps the NDEF
 * message in memory. Raw commands (transceive) are not answered.
 */
public class FakeTag implements INfcTag {
    public NdefMessage message;
    public boolean readOnly;
    public boolean formatted;
    private final int maxSize;
    private final List<Integer> techs = new ArrayList<>();
    private final List<Bundle> extras = new ArrayList<>();
    private final byte[] id;

    private FakeTag(byte[] id, int maxSize) {
        this.id = id;
        this.maxSize = maxSize;
    }

    /** An NFC Forum type 2 tag (NTAG-like) formatted for NDEF, holding the message (may be null). */
    public static FakeTag ndef(NdefMessage message, int maxSize, boolean readOnly) {
        FakeTag fake = new FakeTag(new byte[] {4, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66}, maxSize);
        fake.message = message;
        fake.readOnly = readOnly;
        fake.formatted = true;
        fake.addNfcA();
        Bundle ndef = new Bundle();
        ndef.putParcelable("ndefmsg", message);
        ndef.putInt("ndefmaxlength", maxSize);
        ndef.putInt("ndefcardstate", readOnly ? 1 : 2);
        ndef.putInt("ndeftype", 2);
        fake.techs.add(TagTechnology.NDEF);
        fake.extras.add(ndef);
        return fake;
    }

    /** A blank tag that can still be formatted. */
    public static FakeTag formatable() {
        FakeTag fake = new FakeTag(new byte[] {4, 1, 2, 3, 4, 5, 6}, 137);
        fake.addNfcA();
        fake.techs.add(TagTechnology.NDEF_FORMATABLE);
        fake.extras.add(new Bundle());
        return fake;
    }

    private void addNfcA() {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0);
        nfcA.putByteArray("atqa", new byte[] {0x44, 0});
        techs.add(TagTechnology.NFC_A);
        extras.add(nfcA);
    }

    public Tag tag() {
        int[] list = new int[techs.size()];
        for (int i = 0; i < list.length; i++)
            list[i] = techs.get(i);
        Tag tag = new Tag(id, list, extras.toArray(new Bundle[0]), 1, 0, this);
        // Robolectric's connect() marks no technology as connected, which Ndef and NdefFormatable check.
        tag.setConnectedTechnology(techs.get(techs.size() - 1));
        return tag;
    }

    /** The intent Android delivers for this tag. */
    public Intent intent(String action) {
        Intent intent = new Intent(action).putExtra(NfcAdapter.EXTRA_TAG, tag()).putExtra(NfcAdapter.EXTRA_ID, id);
        if (message != null)
            intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});
        return intent;
    }

    @Override public int connect(int handle, int tech) { return 0; }
    @Override public int reconnect(int handle) { return 0; }
    @Override public int[] getTechList(int handle) { return null; }
    @Override public boolean isNdef(int handle) { return formatted; }
    @Override public boolean isPresent(int handle) { return true; }
    @Override public TransceiveResult transceive(int handle, byte[] data, boolean raw) { return new TransceiveResult(1, null); }
    @Override public NdefMessage ndefRead(int handle) { return message; }

    @Override
    public int ndefWrite(int handle, NdefMessage msg) {
        if (readOnly || msg.toByteArray().length > maxSize)
            return -1;
        message = msg;
        return 0;
    }

    @Override
    public int ndefMakeReadOnly(int handle) {
        readOnly = true;
        return 0;
    }

    @Override public boolean ndefIsWritable(int handle) { return !readOnly; }

    @Override
    public int formatNdef(int handle, byte[] key) {
        formatted = true;
        return 0;
    }

    @Override public Tag rediscover(int handle) { return tag(); }
    @Override public int setTimeout(int tech, int timeout) { return 0; }
    @Override public int getTimeout(int tech) { return 0; }
    @Override public void resetTimeouts() { }
    @Override public boolean canMakeReadOnly(int ndefType) { return true; }
    @Override public int getMaxTransceiveLength(int tech) { return 253; }
    @Override public boolean getExtendedLengthApdusSupported() { return false; }
    @Override public boolean isTagUpToDate(long cookie) { return true; }
    @Override public IBinder asBinder() { return null; }
}
