package cn.brinevio.oa.app.paperscenter.papersmenu;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The six-digit PIN field of the document passwords. Listeners act when the text reaches
 * getPasswordLength() digits.
 */
public class PasswordInputView extends EditText {

    private static final int PASSWORD_LENGTH = 6;

    public PasswordInputView(Context context) {
        super(context);
        init();
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setSingleLine(true);
    }

    public int getPasswordLength() {
        return PASSWORD_LENGTH;
    }
}
