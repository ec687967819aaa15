package cn.brinevio.oa.app.nfctools.operation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.nfctools.MobileDataHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One action that a tag triggers. Its settings are string extras (Wi-Fi: ssid, password; web page: url).
 */
public class NfcTagOperation {
    public static final int WIFI_CONNECT = 0;
    public static final int WIFI_ON = 1;
    public static final int WIFI_OFF = 2;
    public static final int DATA_ON = 13;
    public static final int DATA_OFF = 14;
    public static final int DATA_TOGGLE = 15;
    /** Handled by NfcTypeTwoHandler when it stands alone on a tag. */
    public static final int OPEN_APP = 22;
    public static final int OPEN_URL = 23;
    /** Handled by NfcTypeFourHandler when it stands alone on a tag. */
    public static final int COPY_TAG_ID = 24;

    /** Types offered when creating a tag, in this order. */
    public static final int[] CREATABLE = {WIFI_CONNECT, WIFI_ON, WIFI_OFF, DATA_ON, DATA_OFF, DATA_TOGGLE, OPEN_URL};

    private final int type;
    private final Map<String, String> extras = new LinkedHashMap<String, String>();
    private String serialNumber;
    private String content;
    private Context context;

    public NfcTagOperation(int type) {
        this.type = type;
    }

    public static boolean isKnownType(int type) {
        return labelOf(type) != 0;
    }

    /** String resource naming the type, 0 for a type this version does not know. */
    public static int labelOf(int type) {
        switch (type) {
            case WIFI_CONNECT: return R.string.nfc_op_wifi_connect;
            case WIFI_ON: return R.string.nfc_op_wifi_on;
            case WIFI_OFF: return R.string.nfc_op_wifi_off;
            case DATA_ON: return R.string.nfc_op_data_on;
            case DATA_OFF: return R.string.nfc_op_data_off;
            case DATA_TOGGLE: return R.string.nfc_op_data_toggle;
            case OPEN_APP: return R.string.nfc_op_open_app;
            case OPEN_URL: return R.string.nfc_op_open_url;
            case COPY_TAG_ID: return R.string.nfc_op_copy_id;
            default: return 0;
        }
    }

    public int getType() {
        return type;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void execute() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        switch (type) {
            case WIFI_CONNECT:
                connectWifi(wifi);
                break;
            case WIFI_ON:
                wifi.setWifiEnabled(true);
                break;
            case WIFI_OFF:
                wifi.setWifiEnabled(false);
                break;
            case DATA_ON:
                MobileDataHelper.ensureDataEnabled(context);
                break;
            case DATA_OFF:
                MobileDataHelper.ensureDataDisabled(context);
                break;
            case DATA_TOGGLE:
                MobileDataHelper.toggleMobileData(context);
                break;
            case OPEN_URL:
                String url = getExtra("url");
                if (!TextUtils.isEmpty(url))
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                // OPEN_APP and COPY_TAG_ID act through their handlers
                break;
        }
    }

    private void connectWifi(WifiManager wifi) {
        String ssid = getExtra("ssid");
        if (TextUtils.isEmpty(ssid))
            return;
        wifi.setWifiEnabled(true);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        String password = getExtra("password");
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = wifi.addNetwork(config);
        if (networkId != -1)
            wifi.enableNetwork(networkId, true);
    }

    @Override
    public String toString() {
        return "NfcTagOperation [type=" + type + ", extras=" + extras + "]";
    }
}
