/*
 * Shows a dialog with a title, text, an image loaded by address and up to two buttons, all read
 * from the fragment's argument Bundle. newInstance stores these values under fixed keys.
 * onCreateDialog inflates a layout, starts loading the image into that layout's ImageView, and
 * then builds an AlertDialog around the view. If the load fails, a bundled drawable is shown
 * instead of the image. Button taps reach the listener as onPositive or onNegative.
 */
package cn.brinevio.oa.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.image.ImageLoader;
import cn.brinevio.oa.app.openplatform.bean.ModalBean;
import cn.brinevio.oa.app.utils.ArrayUtils2;

public class ModalDialog extends DialogFragment {

    private ModalListener listener;

    public void setListener(ModalListener listener) {
        this.listener = listener;
    }

    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    String title = null ;
        String content = null;
        String image = null;
        String[] buttonLabel = null;
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("bk_title");
            content = bundle.getString("bk_content");
			image = bundle.getString("bk_image");
			buttonLabel = bundle.getStringArray("bk_buttonlabel");
		}

        View view = View.inflate(getActivity(), R.layout.dialog_modal_layout, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        // Both callbacks fill the same ImageView: the loaded bitmap on success, or the drawable
        // woqi_4 on error.
        MainApplication.getImageLoader().loadImage(image, new ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(ImageLoader.ImageResult image) {
                imageView.setImageBitmap(image.getBitmap());
            }

            @Override
            public void onError(ImageLoader.ImageResult image) {
                imageView.setImageResource(R.drawable.woqi_4);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The custom view is shown together with the title and message set on the next line.
        builder.setView(view);
		builder.setTitle(title).setMessage(content);
        // A null array, as when no arguments were set, leaves the dialog without buttons.
        if (buttonLabel != null) {
            // Length 2 or more enters the default/case 2 group, adds the negative button from [1]
            // and falls through to case 1 for the positive button from [0]. Length 1 adds only the
            // positive button, and length 0 adds none. With three labels, the third is ignored.
            switch (buttonLabel.length) {
                default:
                case 2:
                    // [0] is the positive label and [1] the negative one, as in the other dialogs
                    builder.setNegativeButton(buttonLabel[1], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onNegative(dialog, which);
                            }
                        }
                    });
                case 1:
                    builder.setPositiveButton(buttonLabel[0], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onPositive(dialog, which);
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

    public static ModalDialog newInstance(ModalBean bean) {
        // Converts the bean's label list into the array form the Bundle stores.
        String[] buttonLabels = ArrayUtils2.toStringArray(bean.getButtonLabels());
        return newInstance(bean.getTitle(), bean.getContent(), bean.getImage(),buttonLabels);
    }
	
	public static ModalDialog newInstance(String title, String content, String img, String[] buttonLabel) {
		ModalDialog dialogfragment = new ModalDialog();
		Bundle bundle = new Bundle();
        bundle.putString("bk_title", title);
        bundle.putString("bk_content", content);
		bundle.putString("bk_image", img);
        bundle.putStringArray("bk_buttonlabel", buttonLabel);
        dialogfragment.setArguments(bundle);
        return dialogfragment;
	}


    public interface ModalListener {
        void onPositive(DialogInterface dialog, int which);

        void onNegative(DialogInterface dialog, int which);
    }

}
