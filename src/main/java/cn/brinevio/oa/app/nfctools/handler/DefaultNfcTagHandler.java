package cn.brinevio.oa.app.nfctools.handler;

import android.content.Context;
import android.widget.Toast;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.nfctools.NfcTagHandler;

/**
 * Tells the user which tag is running its operations.
 */
public class DefaultNfcTagHandler extends NfcTagHandler {

    @Override
    public void handle(Context context, String uid) {
        Toast.makeText(context, context.getString(R.string.nfc_tag_running, uid), Toast.LENGTH_SHORT).show();
    }
}
