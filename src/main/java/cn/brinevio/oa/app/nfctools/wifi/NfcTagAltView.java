package cn.brinevio.oa.app.nfctools.wifi;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.nfctools.NfcExtraInfo;
import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;

/**
 * The operation's name and one address field (the web page to open).
 */
public class NfcTagAltView extends NfcExtraInfo {
    private final EditText urlField;

    public NfcTagAltView(Context context) {
        super(context);
        urlField = new EditText(context);
        urlField.setId(R.id.nfc_op_url);
        urlField.setHint(R.string.nfc_op_url_hint);
        urlField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        addView(urlField);
    }

    @Override
    public void setNfcTagOperation(NfcTagOperation operation) {
        super.setNfcTagOperation(operation);
        EditBinder.bind(urlField, operation, "url");
    }
}
