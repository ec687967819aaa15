/*
 * Builds SweetAlertDialog popups with Chinese button labels for progress, success, confirmation
 * and error cases. getProgress and getAlertDialog return the dialog for the caller to finish and
 * show. showSuccess and showError show the dialog at once, and showError takes its texts from an
 * Error.
 */
package cn.brinevio.oa.app.band.util;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class DialogUtils {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    public static SweetAlertDialog getProgress(Context context) {
        SweetAlertDialog progress = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(Color.parseColor("#3b7abc"));
        // The dialog is not cancelable, so the back key does not close it and the caller has to
        // dismiss it.
        progress.setCancelable(false);
        return progress;
    }

    public static void showSuccess(Context context, String title) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setConfirmText("确定")
                .setTitleText(title)
                .show();
    }

    /**
     * No confirm listener is set here, so the caller adds one. The cancel button only cancels the
     * dialog.
     */
    public static SweetAlertDialog getAlertDialog(Context context, String title, String content) {
        return new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                });
    }

    public static void showError(Context context, Error error) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(error.getTitle())
                .setContentText(error.getContent())
                .setConfirmText("确定")
                .show();
    }
}
