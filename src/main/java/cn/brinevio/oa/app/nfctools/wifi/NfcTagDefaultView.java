package cn.brinevio.oa.app.nfctools.wifi;

import android.content.Context;

import cn.brinevio.oa.app.nfctools.NfcExtraInfo;

/**
 * The operation's name, plus its extra view when the type has one.
 */
public class NfcTagDefaultView extends NfcExtraInfo {

    public NfcTagDefaultView(Context context) {
        super(context);
    }
}
