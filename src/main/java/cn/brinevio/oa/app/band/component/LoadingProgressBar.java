/*
 * Shows a centred dialog holding a NumberProgressBar and an optional message line. Callers push
 * progress with update and reset it with recount. The dialog dismisses itself as soon as its
 * window loses focus.
 */
package cn.brinevio.oa.app.band.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

import com.daimajia.numberprogressbar.NumberProgressBar;

public class LoadingProgressBar extends Dialog {
    
    private static LoadingProgressBar loadingProgressBar = null;
    private Context context = null;
    private NumberProgressBar progressBar = null;

    public LoadingProgressBar(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.setContentView(R.layout.loading_progress_bar_dialog);
        // The gravity is changed on the window attributes after setContentView and before the
        // dialog is shown.
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressBar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
    }

    public LoadingProgressBar(Context context) {
        this(context, R.style.CustomProgressDialog);
    }
    
    public void update(int i) {
        // Only the upper bound is clamped, so update(130) shows 100 while a negative value is
        // passed through unchanged.
        if (i > 100) {
            i = 100;
        }
        progressBar.setProgress(i);
    }
    
    public void recount() {
        progressBar.setProgress(0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus to any other window, such as another dialog or a system prompt, closes this
        // dialog, so progress can't stay visible behind other UI.
        if (!hasFocus) {
            dismiss();
        }
    }

    public LoadingProgressBar setTitile(String strTitle) {
        return loadingProgressBar;
    }

    public void setMessage(String strMessage) {
        // If the layout has no loading_bar_title view, the message is silently ignored.
        TextView tvMsg = (TextView) findViewById(R.id.loading_bar_title);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
    }
}
