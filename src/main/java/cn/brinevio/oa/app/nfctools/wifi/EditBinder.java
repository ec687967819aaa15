package cn.brinevio.oa.app.nfctools.wifi;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;

/**
 * Keeps one operation extra in step with a text field.
 */
class EditBinder implements TextWatcher {
    private final NfcTagOperation operation;
    private final String key;

    private EditBinder(NfcTagOperation operation, String key) {
        this.operation = operation;
        this.key = key;
    }

    static void bind(EditText field, NfcTagOperation operation, String key) {
        String value = operation.getExtra(key);
        field.setText(value == null ? "" : value);
        field.addTextChangedListener(new EditBinder(operation, key));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        operation.putExtra(key, s.toString());
    }
}
