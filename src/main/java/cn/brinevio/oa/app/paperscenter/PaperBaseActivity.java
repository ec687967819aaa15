package cn.brinevio.oa.app.paperscenter;

import android.widget.ImageView;

/**
 * Title-bar screen of the picture pickers: the right button cancels the selection, the left one
 * goes back after clearing it.
 */
public class PaperBaseActivity extends TitledActivity {

    public ImageView getLeftImageButton() {
        return showLeftImage();
    }

    /** Right button: drop the selection and leave. */
    public void onCancelSelection() {
        finish();
    }

    /** Left button: clear the selection and go back. */
    public void onBackWithClear() {
        super.onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        onCancelSelection();
    }

    @Override
    public void onLeftButtonClick() {
        onBackWithClear();
    }
}
