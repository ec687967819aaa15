/*
 * Shows a titled message with up to two buttons whose labels come from a string array in the
 * argument Bundle. newInstance stores the title, message and labels under fixed keys, and
 * onCreateDialog reads them back and chooses which buttons to add from the array length. The
 * positive button calls onPositive and the negative one calls onNegative on the listener from
 * setListener.
 */
package cn.brinevio.oa.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.brinevio.oa.app.openplatform.bean.ComfirmDialogBean;
import cn.brinevio.oa.app.utils.ArrayUtils2;

import java.util.List;

public class ConfirmDialogFragment extends DialogFragment {

    private ButtonListener listener;

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    String title = null ;
        String message = null;
        String[] buttonLabel = null;
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("bk_title");
			message = bundle.getString("bk_message");
			buttonLabel = bundle.getStringArray("bk_buttonlabel");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title).setMessage(message);
        // Length 0 adds no buttons. Length 1 matches case 1 and adds only a positive button from
        // [0]. Any longer array enters default, adds a negative button from [1] and falls through
        // into case 1 for the positive button. For {"OK", "Cancel"} this gives OK as positive and
        // Cancel as negative, and labels past index 1 are not shown.
        switch (buttonLabel.length) {
            case 0:
                break;
            default:
                builder.setNegativeButton(buttonLabel[1], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onNegative(dialog, which);
                    }
                });
            case 1:
                builder.setPositiveButton(buttonLabel[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onPositive(dialog, which);
                    }
                });
                break;

        }

		return builder.create();
	}

    public static ConfirmDialogFragment newInstance(ComfirmDialogBean bean) {
        List<String> buttonLabels = bean.getButtonLabels();

        // Turns the bean's label list into the array form the Bundle stores.
        return newInstance(bean.getTitle(), bean.getMessage(), ArrayUtils2.toStringArray(buttonLabels));
    }
	
	public static ConfirmDialogFragment newInstance(String title, String message, String[] buttonLabel) {
		ConfirmDialogFragment dialogfragment = new ConfirmDialogFragment();
		Bundle bundle = new Bundle();
        bundle.putString("bk_title", title);
        bundle.putString("bk_message", message);
        bundle.putStringArray("bk_buttonlabel", buttonLabel);
        dialogfragment.setArguments(bundle);
        return dialogfragment;
	}


    public interface ButtonListener {
        void onPositive(DialogInterface dialog, int which);

        void onNegative(DialogInterface dialog, int which);
    }

}
