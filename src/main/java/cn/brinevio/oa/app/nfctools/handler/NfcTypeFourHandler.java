package cn.brinevio.oa.app.nfctools.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.nfctools.NfcTagHandler;

/**
 * Type 24: copies the tag's id to the clipboard.
 */
public class NfcTypeFourHandler extends NfcTagHandler {

    @Override
    public void handle(Context context, String uid) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("NFC", uid));
        Toast.makeText(context, context.getString(R.string.nfc_tag_id_copied, uid), Toast.LENGTH_SHORT).show();
    }
}
