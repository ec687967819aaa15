package cn.brinevio.oa.app.nfctools;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.os.Parcelable;

import com.k.a.h.j;

import org.ndeftools.Message;
import org.ndeftools.Record;
import org.ndeftools.externaltype.ExternalTypeRecord;
import org.ndeftools.wellknown.UriRecord;

import java.util.Arrays;

/**
 * Foreground NFC dispatch for one activity: takes the tag from an NFC intent and reads it into an
 * NfcTagInfo for the listener. A tag that NfcTagWriter wrote page by page (only the office address as
 * NDEF) has its operation record read from its pages as well.
 */
public class NfcController {

    public interface NfcListener {
        /** Dispatch to this activity started. */
        void onTagStart();

        /** Dispatch to this activity stopped. */
        void onTagStop();

        /** Waiting for a tag. */
        void onTagWait();

        /** No NFC on this device. */
        void onCancel();

        void onBusyChanged(boolean bBusy);

        void onTagDiscovered(NfcTagInfo taginfo);

        void onTagRead(NfcTagInfo tagInfo);

        void onTagWritten(NfcTagInfo tagInfo);

        /** The operation record stored in the tag's pages (NfcTagInfo.getData()). */
        void onTagRecordRead(NfcTagInfo newTagInfo);

        void onError(Exception e);
    }

    static final String OFFICE_URI = "http://office.example";
    private static final int RECORD_PAGE = 0x64;

    private final Activity activity;
    private final NfcListener listener;
    private NfcAdapter adapter;
    private PendingIntent pendingIntent;
    private boolean dispatchEnabled;
    private boolean resumed;
    private Tag tag;
    private Intent tagIntent;

    public NfcController(Activity activity, NfcListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void init() {
        adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) {
            listener.onCancel();
        } else {
            Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        }
        handleIntent(activity.getIntent());
    }

    /** Reads a tag that arrived while the activity was paused. */
    public void resume() {
        resumed = true;
        if (tag != null)
            processTag();
        else if (adapter != null)
            listener.onTagWait();
    }

    public void pause() {
        resumed = false;
    }

    public boolean isDispatchEnabled() {
        return dispatchEnabled;
    }

    public void enableDispatch() {
        if (adapter == null)
            return;
        adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
        dispatchEnabled = true;
        listener.onTagStart();
    }

    public void disableDispatch() {
        if (adapter == null)
            return;
        adapter.disableForegroundDispatch(activity);
        dispatchEnabled = false;
        listener.onTagStop();
    }

    /** Keeps the intent's tag; reads it at once when dispatch is on and the activity is resumed. */
    public void handleIntent(Intent intent) {
        if (intent == null)
            return;
        Tag newTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (newTag == null)
            return;
        tag = newTag;
        tagIntent = intent;
        if (dispatchEnabled && resumed)
            processTag();
    }

    /** Reads the kept tag, or waits for one. */
    public void processTag() {
        if (tag == null) {
            listener.onTagWait();
            return;
        }
        Tag current = tag;
        Intent intent = tagIntent;
        tag = null;
        tagIntent = null;
        listener.onBusyChanged(true);
        try {
            NfcTagInfo info = readTag(current, intent);
            listener.onTagDiscovered(info);
            byte[] data = carriesPageRecord(current, info.getMessage()) ? readPageRecord(current) : null;
            if (data != null) {
                info.setData(data);
                listener.onTagRecordRead(info);
            }
            listener.onTagRead(info);
        } catch (Exception e) {
            listener.onError(e);
        } finally {
            listener.onBusyChanged(false);
        }
    }

    private static NfcTagInfo readTag(Tag tag, Intent intent) throws Exception {
        NfcTagInfo info = new NfcTagInfo();
        info.setSerialNumber(NfcActivityBase.bytesToHex(tag.getId()));
        StringBuilder techs = new StringBuilder();
        for (String tech : tag.getTechList()) {
            if (techs.length() > 0)
                techs.append(", ");
            techs.append(tech.substring(tech.lastIndexOf('.') + 1));
        }
        info.setType(techs.toString());
        NdefMessage message = null;
        Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            info.setDataFormat(ndef.getType());
            info.setMaxSize(ndef.getMaxSize());
            info.setWriteable(ndef.isWritable());
            info.setCanMakeReadOnly(ndef.canMakeReadOnly());
            message = ndef.getCachedNdefMessage();
        } else if (NdefFormatable.get(tag) != null) {
            info.setDataFormat("NdefFormatable");
            info.setWriteable(true);
        }
        Parcelable[] extra = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (message == null && extra != null && extra.length > 0)
            message = (NdefMessage) extra[0];
        if (message != null) {
            info.setUsedSize(message.toByteArray().length);
            info.setMessage(new Message(message));
        } else {
            info.setMessage(new Message());
        }
        return info;
    }

    /** Only the office address as NDEF and no operation record: the record sits in the tag's pages. */
    private static boolean carriesPageRecord(Tag tag, Message message) {
        if (NfcA.get(tag) == null)
            return false;
        boolean office = false;
        for (Record record : message) {
            if (record instanceof ExternalTypeRecord)
                return false;
            if (record instanceof UriRecord && OFFICE_URI.equals(((UriRecord) record).getUri().toString()))
                office = true;
        }
        return office;
    }

    /** Through the card library, so only while it is licensed. */
    private static byte[] readPageRecord(Tag tag) throws Exception {
        j ntag = j.get(tag);
        try {
            byte[] header = ntag.read(RECORD_PAGE - 1);
            if (!Arrays.equals(Arrays.copyOf(header, 4), NfcActivityBase.recordMarker))
                return null;
            int length = header[4] & 0xFF;
            byte[] data = new byte[length];
            int copied = Math.min(3, length);
            System.arraycopy(header, 5, data, 0, copied);
            for (int page = RECORD_PAGE + 1; copied < length; page += 4) {
                byte[] pages = ntag.read(page);
                int n = Math.min(16, length - copied);
                System.arraycopy(pages, 0, data, copied, n);
                copied += n;
            }
            return data;
        } finally {
            ntag.close();
        }
    }
}
