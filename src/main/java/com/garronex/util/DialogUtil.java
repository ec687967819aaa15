package com.garronex.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.garronex.ui.MyDialog;

/**
 * Builds the app's dialogs; none is shown yet.
 */
public class DialogUtil {

    /** A message dialog; buttons is 1 (positive only) or 2 (negative and positive). */
    public static MyDialog getMyDialog(String title, String message, Context context,
                                       MyDialog.MyDialogListener listener, int buttons) {
        return new MyDialog(context, title, message, listener, buttons);
    }

    /**
     * A waiting dialog with a message; style is a ProgressDialog style (0 spinner, 1 bar). It
     * cannot be cancelled by the user.
     */
    public static Dialog getDialog(Context context, int style, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(style);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }
}
