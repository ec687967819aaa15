/*
 * Builds the info view for an operation type, attaching a type-specific extra view and, when
 * asked, the operation itself.
 */
package cn.brinevio.oa.app.nfctools;

import android.content.Context;

import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;
import cn.brinevio.oa.app.nfctools.wifi.NfcTagAltView;
import cn.brinevio.oa.app.nfctools.wifi.NfcTagDefaultView;
import cn.brinevio.oa.app.nfctools.wifi.WifiSettingView;

public class NfcViewFactory {
    /**
     * Six Wi-Fi and data types share NfcTagDefaultView and OPEN_URL gets NfcTagAltView; any other
     * type returns null with no extra view set.
     */
    public static NfcExtraInfo createView(Context context, int type) {
        NfcExtraInfo infoView = null;
        switch (type) {
            case NfcTagOperation.WIFI_CONNECT:
                infoView = new NfcTagDefaultView(context);
                break;
            case NfcTagOperation.WIFI_ON:
                infoView = new NfcTagDefaultView(context);
                break;
            case NfcTagOperation.WIFI_OFF:
                infoView = new NfcTagDefaultView(context);
                break;
            case NfcTagOperation.DATA_ON:
                infoView = new NfcTagDefaultView(context);
                break;
            case NfcTagOperation.DATA_OFF:
                infoView = new NfcTagDefaultView(context);
                break;
            case NfcTagOperation.DATA_TOGGLE:
                infoView = new NfcTagDefaultView(context);
                break;
            case NfcTagOperation.OPEN_URL:
                infoView = new NfcTagAltView(context);
                break;
        }
        // Every non-null view gets setExtraView, with null for every type but WIFI_CONNECT.
        if(infoView != null)
            infoView.setExtraView(createExtraView(context, type));
        return infoView;
    }

    public static NfcExtraInfo createViewForOperation(Context context, NfcTagOperation operation) {
        // Expects a non-null operation of one of the seven mapped types, since the view from
        // createView is used without a null check.
        NfcExtraInfo infoView = createView(context, operation.getType());
        infoView.setNfcTagOperation(operation);
        return infoView;
    }

    public static NfcExtraInfo.ExtraView createExtraView(Context context, int type) {
        NfcExtraInfo.ExtraView extraView = null;
        switch (type) {
            case NfcTagOperation.WIFI_CONNECT:
                extraView = new WifiSettingView(context);
                // Only WIFI_CONNECT has an extra view, a WifiSettingView with gravity 0.
                extraView.setExtraViewGravity(0);
                break;
        }
        return extraView;
    }
}
