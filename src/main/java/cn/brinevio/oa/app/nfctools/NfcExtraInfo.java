package cn.brinevio.oa.app.nfctools;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;

/**
 * Shows one operation: its name, and below it the view that edits its settings, if the type has one.
 */
public class NfcExtraInfo extends LinearLayout {

    /** Edits an operation's settings. */
    public static abstract class ExtraView extends LinearLayout {
        public ExtraView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        public void setExtraViewGravity(int gravity) {
            setGravity(gravity);
        }

        /** Shows the operation's settings and writes edits back into it. */
        public abstract void bind(NfcTagOperation operation);
    }

    protected final TextView titleView;
    protected ExtraView extraView;
    protected NfcTagOperation operation;

    public NfcExtraInfo(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void setExtraView(ExtraView view) {
        if (extraView != null)
            removeView(extraView);
        extraView = view;
        if (view != null)
            addView(view);
    }

    public void setNfcTagOperation(NfcTagOperation operation) {
        this.operation = operation;
        titleView.setText(NfcTagOperation.labelOf(operation.getType()));
        if (extraView != null)
            extraView.bind(operation);
    }

    public NfcTagOperation getNfcTagOperation() {
        return operation;
    }
}
