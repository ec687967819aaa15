package cn.brinevio.oa.app.nfctools.wifi;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.nfctools.NfcExtraInfo;
import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;

/**
 * Network name and password of the Wi-Fi operation.
 */
public class WifiSettingView extends NfcExtraInfo.ExtraView {
    private final EditText ssidField;
    private final EditText passwordField;

    public WifiSettingView(Context context) {
        super(context);
        ssidField = new EditText(context);
        ssidField.setId(R.id.nfc_wifi_ssid);
        ssidField.setHint(R.string.nfc_wifi_ssid);
        ssidField.setSingleLine();
        addView(ssidField);
        passwordField = new EditText(context);
        passwordField.setId(R.id.nfc_wifi_password);
        passwordField.setHint(R.string.nfc_wifi_password);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(passwordField);
    }

    @Override
    public void bind(NfcTagOperation operation) {
        EditBinder.bind(ssidField, operation, "ssid");
        EditBinder.bind(passwordField, operation, "password");
    }
}
