/*
 * Asks the user for text in a dialog that has a title, a message, an input field from a layout and
 * up to two buttons. The button labels sit in the argument Bundle with the other strings.
 * newInstance stores the strings under fixed keys, and onCreateDialog builds the dialog from them.
 * Either button hands the field's current text to the listener, so the caller receives the input
 * together with which button was tapped.
 */
package cn.brinevio.oa.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.openplatform.bean.ComfirmDialogBean;
import cn.brinevio.oa.app.utils.ArrayUtils2;

public class PromptDialog extends DialogFragment {

    private PromptListener listener;

    public void setListener(PromptListener listener) {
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

        View view = View.inflate(getActivity(), R.layout.dialog_prompt_layout, null);
        // Kept final so that both click handlers can read the same field.
        final EditText editText = (EditText) view.findViewById(R.id.et_content);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
		builder.setTitle(title).setMessage(message);
        // Null labels, as when no arguments were set, give a dialog with no buttons.
        if (buttonLabel != null) {
            // Same fall-through as in the other dialogs: two or more labels add the negative
            // button from [1] and then the positive from [0], one label adds only the positive,
            // and zero adds none. Labels past index 1 are ignored.
            switch (buttonLabel.length) {
                default:
                case 2:
                    builder.setNegativeButton(buttonLabel[1], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // The text is read at tap time, so it holds whatever was typed up
                                // to then, possibly an empty string.
                                String content = editText.getText().toString();
                                listener.onNegative(dialog, which, content);
                            }
                        }
                    });
                case 1:
                    builder.setPositiveButton(buttonLabel[0], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                String content =  editText.getText().toString();
                                listener.onPositive(dialog, which, content);
                            }
                        }
                    });
                    break;
                case 0:
                    break;
            }
        }

         return builder.create();
	}

    /**
     * Reuses the confirm-dialog bean; only its title, message and labels are used.
     */
    public static PromptDialog newInstance(ComfirmDialogBean bean) {
        String[] buttonLabels = ArrayUtils2.toStringArray(bean.getButtonLabels());
        return newInstance(bean.getTitle(), bean.getMessage(), buttonLabels);
    }

	public static PromptDialog newInstance(String title, String message, String[] buttonLabel) {
		PromptDialog dialogfragment = new PromptDialog();
		Bundle bundle = new Bundle();
        bundle.putString("bk_title", title);
        bundle.putString("bk_message", message);
        bundle.putStringArray("bk_buttonlabel", buttonLabel);
        dialogfragment.setArguments(bundle);
        return dialogfragment;
	}


    public interface PromptListener {
        void onPositive(DialogInterface dialog, int which, String content);

        void onNegative(DialogInterface dialog, int which, String content);
    }

}
