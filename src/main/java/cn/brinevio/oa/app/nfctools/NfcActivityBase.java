package cn.brinevio.oa.app.nfctools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.text.TextUtils;

import com.k.a.error.SessionException;
import com.k.a.h.j;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Takes the next tag held to the phone for its owner (reader mode, so the activity's own dispatch
 * does not see it). Without a password the tag goes to onTagDiscovered; with one, an NFC-A tag goes
 * the raw NTAG way: the card library opens it, tries the password, then onTagRead gets it.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class NfcActivityBase {
    /** Marker written just below the protected payload area (page 0x63). */
    static final byte[] recordMarker = {'O', 'A', 'N', 'F'};
    /** Password acknowledge the tag answers after a good password. */
    protected final byte[] packBytes = {'O', 'K', 0, 0};
    /** The 4 password bytes, taken from the owner's password when a tag arrives. */
    protected byte[] passwordBytes;

    protected final Activity activity;
    private final NfcCallback callback;

    public NfcActivityBase(Activity activity, NfcCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public abstract void onTagDiscovered(Intent intent, String type);

    public abstract void onTagRead(j tag, boolean authenticated, Intent intent) throws SessionException;

    /** Starts waiting for a tag. */
    public void enable() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) {
            callback.onError(new IllegalStateException("NFC is not available"));
            return;
        }
        adapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback() {
            @Override
            public void onTagDiscovered(Tag tag) {
                handleIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                        .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.getId()));
            }
        }, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F
                | NfcAdapter.FLAG_READER_NFC_V, null);
    }

    /** Stops waiting; tags go to the activity again. */
    public void disable() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null)
            adapter.disableReaderMode(activity);
    }

    public void handleIntent(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null)
            return;
        String password = callback.getPassword();
        if (TextUtils.isEmpty(password) || NfcA.get(tag) == null) {
            onTagDiscovered(intent, intent.getAction());
            return;
        }
        passwordBytes = Arrays.copyOf(password.getBytes(Charset.forName("UTF-8")), 4);
        j ntag = null;
        try {
            ntag = j.get(tag);
            onTagRead(ntag, ntag.authenticate(passwordBytes), intent);
        } catch (Exception e) {
            callback.onError(e);
        } finally {
            if (ntag != null)
                ntag.close();
        }
    }

    /** Authenticates with the password so that protected pages can be written. */
    protected void prepareTag(j tag) throws SessionException {
        try {
            if (!tag.authenticate(passwordBytes))
                throw new SessionException("password refused", 3);
        } catch (java.io.IOException e) {
            throw new SessionException(e, "password check failed", 3);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null)
            for (byte b : bytes)
                sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
