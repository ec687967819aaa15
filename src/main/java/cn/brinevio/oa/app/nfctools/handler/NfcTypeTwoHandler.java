package cn.brinevio.oa.app.nfctools.handler;

import android.content.Context;
import android.content.Intent;

import cn.brinevio.oa.app.nfctools.NfcTagHandler;

/**
 * Type 22: opens this app, telling it which tag was scanned.
 */
public class NfcTypeTwoHandler extends NfcTagHandler {

    @Override
    public void handle(Context context, String uid) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null)
            return;
        intent.putExtra("nfc_uid", uid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
