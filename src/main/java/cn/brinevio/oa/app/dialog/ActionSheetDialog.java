/*
 * Shows a list of choices plus one cancel button in an AlertDialog built from strings kept in the
 * fragment's argument Bundle. The factories write the title, cancel label and item labels under
 * fixed keys, and onCreateDialog reads them back with the same keys. Taps go to the listener given
 * to setListener: an item tap calls onItemClick with its position, and the cancel button calls
 * onCancel. The listener is a plain field and is not part of the arguments.
 */
package cn.brinevio.oa.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.brinevio.oa.app.openplatform.bean.ActionSheetBean;
import cn.brinevio.oa.app.utils.ArrayUtils2;

public class ActionSheetDialog extends DialogFragment{

    /**
     * May stay null; taps then only close the dialog.
     */
    private ActionSheetListener listener;

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    String title = null ;
        String cancelButton = null;
        String[] otherButtons = null;

		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("bk_title");
			cancelButton = bundle.getString("bk_cancelbutton");
			// The key must be spelled exactly as in newInstance, or getStringArray returns null
			// and no items are shown.
			otherButtons=bundle.getStringArray("bk_ohterbuttons");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
        builder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onCancel(dialog, which);
            }
        });
        builder.setItems(otherButtons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the zero-based item position, so tapping the second label passes 1.
                if (listener != null) listener.onItemClick(dialog, which);
            }
        });

		return builder.create();
	}

	
	public static ActionSheetDialog newInstance(String title, String []otherButtons, String cancleButton) {
		ActionSheetDialog dialogfragment = new ActionSheetDialog();
		Bundle bundle = new Bundle();
        bundle.putString("bk_title", title);
        bundle.putString("bk_cancelbutton", cancleButton);
        bundle.putStringArray("bk_ohterbuttons", otherButtons);
        dialogfragment.setArguments(bundle);
        return dialogfragment;
	}

    public static ActionSheetDialog newInstance(ActionSheetBean bean) {
        // Converts the bean's labels to an array, the form putStringArray stores.
        String[] otherButtons = ArrayUtils2.toStringArray(bean.getOtherButtons());
        return newInstance(bean.getTitle(), otherButtons, bean.getCancelButton());
    }

    public interface ActionSheetListener {
        void onItemClick(DialogInterface dialog, final int index);

        void onCancel(DialogInterface dialog, final int index);
    }

}
