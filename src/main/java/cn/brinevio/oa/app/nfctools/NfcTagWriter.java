/*
 * Writes a tag by one of two routes. onTagDiscovered passes the listener's NdefMessage to
 * writeMessage, which formats an unformatted tag, or writes an NDEF tag after checking that it is
 * writable and large enough. onTagRead lays the listener's byte payload out page by page in
 * writeNdefBlocks, then runs writeTagHeader and an optional lock. On both routes, readOnly, set
 * beforehand, decides whether the tag is also locked.
 */
package cn.brinevio.oa.app.nfctools;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.k.a.error.SessionException;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class NfcTagWriter extends NfcActivityBase {
	private static final String LOG_TAG = NfcTagWriter.class.getName();
	/**
	 * getNdefMessage feeds writeMessage and getTagPayload feeds the page layout; onSizeError
	 * receives the needed byte count before the capacity.
	 */
	public static interface WriteListener extends NfcCallback {
		NdefMessage getNdefMessage();
		byte[] getTagPayload();
		void onDone(String uid);
		void onError(Exception e);
        void onSizeError(int required, int capacity);
        void onNotWritable();
        void onNoTag();
	}
	private boolean readOnly;
	private WriteListener listener;
	
	public NfcTagWriter(Activity activity, WriteListener listener) {
		super(activity, listener);
		this.listener = listener;
	}

	@Override
	public void onTagDiscovered(Intent intent, String type) {
		writeMessage(listener.getNdefMessage(), intent);
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	public boolean writeMessage(NdefMessage message,Intent intent) {
		System.out.println("write:" + message);
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		// NdefFormatable is tried first; if formatting fails, the result is onError and false, and
		// the Ndef route is not tried.
		NdefFormatable formatable = NdefFormatable.get(tag);
		if (formatable != null) {
			Log.d(LOG_TAG, "Write unformatted tag");
			try {
				formatable.connect();
				if (readOnly)
					formatable.formatReadOnly(message);
				else
					formatable.format(message);
				listener.onDone(bytesToHex(tag.getId()));
				return true;
			}
			catch (Exception e) {
                listener.onError(e);
			} finally {
				try {
					formatable.close();
				} catch (IOException e) {
					
				}
			}
			Log.d(LOG_TAG, "Cannot write unformatted tag");
		} else {
			Ndef ndef = Ndef.get(tag);
			if (ndef != null) {
				try {
					Log.d(LOG_TAG, "Write formatted tag");
					ndef.connect();
					if (!ndef.isWritable()) {
						Log.d(LOG_TAG, "Tag is not writeable");
                        listener.onNotWritable();
						return false;
					}
					// The check uses the serialized length, so a 50-byte message on a tag with a
					// maximum of 46 reports onSizeError(50, 46) and writes nothing.
					if (ndef.getMaxSize() < message.toByteArray().length) {
						Log.d(LOG_TAG, "Tag size is too small, have " + ndef.getMaxSize() + ", need " + message.toByteArray().length);
                        listener.onSizeError(message.toByteArray().length, ndef.getMaxSize());
						return false;
					}
					ndef.writeNdefMessage(message);
					// A failed lock is only printed; the content is already written, so onDone
					// still fires.
					if (readOnly)
						try {
							ndef.makeReadOnly();
						}
						catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
						}
					listener.onDone(bytesToHex(tag.getId()));
					return true;
				}
				catch (Exception e) {
                    listener.onError(e);
				} finally {
					try {
						ndef.close();
					} catch (IOException e) {
					}
				}
			} else
                listener.onNoTag();
			Log.d(LOG_TAG, "Cannot write formatted tag");
		}
		return false;
	}

    /**
     * Zeroes the reused block after each page, so a short final read leaves zero padding instead
     * of bytes from the previous page.
     */
    private static void clearBytes(byte[] bs) {
        if(bs != null)
            for(int i=0; i<bs.length; i++)
                bs[i] = 0;
    }

    @Override
    public void onTagRead(com.k.a.h.j tag, boolean authenticated, Intent intent) throws SessionException {
        // With authentication, prepareTag runs before any page is written; uid stays "none" if
        // tag.f() throws.
        if (authenticated)
            prepareTag(tag);
        String uid = "none";
        try {
            uid = bytesToHex(tag.f());
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The header is written only after the record succeeds; each helper has already called
        // onError before returning false, so no onDone follows.
        if (!writeRecord(tag, uid) || !writeTagHeader(tag))
            return;

        // prepareTag is repeated before tag.k(); failures here are only printed, so onDone is
        // still reported.
        if(readOnly) {
            try {
                prepareTag(tag);
                tag.k();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Success only once the record, the password header and the lock are done.
        listener.onDone(uid);
    }

    private boolean writeTagHeader(com.k.a.h.j tag) throws SessionException {
        try {
            tag.a(packBytes, passwordBytes);
            tag.a(true, 0x64);
            tag.a(0x63, recordMarker);
            return true;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            listener.onError(e);
            return false;
        }
    }

    private boolean writeRecord(com.k.a.h.j tag, String uid) throws SessionException {
        byte[] payload= listener.getTagPayload();
        return writeNdefBlocks(tag, payload, uid);
    }

    /**
     * The first area holds a fixed URI message rather than the payload, and only its bytes from
     * index 2 onward go into the following 4-byte pages, since the first two already sit in the
     * opening page. An 18-byte message therefore takes four further pages; a 17-byte one also
     * takes four, the last ending in one zero.
     */
    private boolean writeNdefBlocks(com.k.a.h.j tag, byte[] payload, String uid) throws SessionException {
        org.ndeftools.wellknown.UriRecord uriRecord = new org.ndeftools.wellknown.UriRecord("http://office.example");
        byte[] bytes = new NdefMessage(uriRecord.getNdefRecord()).toByteArray();
        int pageStart = tag.b();
        byte[] uri = new byte[bytes.length - 2];
        System.arraycopy(bytes, 2, uri, 0, uri.length);
        ByteArrayInputStream ndefStream = new ByteArrayInputStream(uri);
        // The payload needs at least three bytes. Those three sit beside its length in the first
        // fixed page, where the byte cast keeps only the low 8 bits of the length. The remaining
        // bytes fill pages from 0x65, so a 10-byte payload ends at 0x66.
        byte[] rpcData = new byte[payload.length - 3];
        System.arraycopy(payload, 3, rpcData, 0, rpcData.length);
        ByteArrayInputStream rpcStream = new ByteArrayInputStream(rpcData);
        try {
            byte[] block = new byte[4];
            // first page holds the TLV type (3), message length and the first two message bytes
            tag.a(pageStart++, new byte[] {3, (byte)bytes.length, bytes[0], bytes[1]});
            while(ndefStream.read(block) > 0) {
                tag.a(pageStart++, block);
                clearBytes(block);
            }
            // payload goes to a fixed area starting at page 0x64
            tag.a(0x64, new byte[]{(byte) payload.length, payload[0], payload[1], payload[2]});
            pageStart = 0x65;
            while(rpcStream.read(block) > 0) {
                tag.a(pageStart++, block);
                clearBytes(block);
            }
            return true;
        } catch (SessionException e) {
            throw e;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            listener.onError(e);
            return false;
        }
    }
}
