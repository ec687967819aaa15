// Stand-in for the com.garronex payment SDK's dialog helpers.
package com.garronex.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.garronex.ui.MyDialog;

public class DialogUtil {

    public static MyDialog getMyDialog(String title, String message, Context context,
            MyDialog.MyDialogListener listener, int buttons) {
        return new MyDialog(context, title, message, listener, buttons);
    }

    /**
     * A waiting dialog with the message; style 0 is not cancelable by touching outside.
     */
    public static Dialog getDialog(Context context, int style, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(style != 0);
        return dialog;
    }
}
