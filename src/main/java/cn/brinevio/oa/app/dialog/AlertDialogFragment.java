/*
 * Shows a one-button message dialog whose title, message and button label travel in the fragment's
 * argument Bundle. The factory stores them under fixed keys, onCreateDialog reads them back into
 * an AlertDialog, and a tap on the button goes to the listener from setListener as onConfirm.
 */
package cn.brinevio.oa.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.brinevio.oa.app.openplatform.bean.TableMsgBean;

public class AlertDialogFragment extends DialogFragment {

    /**
     * Null until setListener is called; a tap then only closes the dialog.
     */
    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    String title = null ;
        String message = null;
        String buttonLabel = null;
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("bk_title");
			message = bundle.getString("bk_message");
			buttonLabel = bundle.getString("bk_buttonlabel");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title).setMessage(message)
				.setPositiveButton(buttonLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onConfirm(dialog, which);
			}
		});
		return builder.create();
	}

    public static AlertDialogFragment newInstance(TableMsgBean bean) {
        // Alerts built from a bean always use the fixed label 确定 for their single button.
        return newInstance(bean.getTitle(), bean.getMessage(), "确定");
    }
	
	public static AlertDialogFragment newInstance(String title, String message, String buttonLabel) {
		AlertDialogFragment dialogfragment = new AlertDialogFragment();
		Bundle bundle = new Bundle();
        bundle.putString("bk_title", title);
        bundle.putString("bk_message", message);
        bundle.putString("bk_buttonlabel", buttonLabel);
        dialogfragment.setArguments(bundle);
        return dialogfragment;
	}


    public interface ConfirmListener {

        /**
         * which receives DialogInterface.BUTTON_POSITIVE, the value AlertDialog passes for that
         * button.
         */
        void onConfirm(DialogInterface dialog, int which);
    }

}
