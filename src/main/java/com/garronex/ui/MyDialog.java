package com.garronex.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog with a title and one (positive) or two (negative, positive) buttons. A button
 * closes the dialog and then tells the listener.
 */
public class MyDialog extends Dialog implements View.OnClickListener {

    public interface MyDialogListener {
        void onPositiveClick(Dialog dialog, View v);

        void onNegativeClick(Dialog dialog, View v);
    }

    private final MyDialogListener listener;
    private final Button positive;
    private final Button negative;

    public MyDialog(Context context, String title, String message, MyDialogListener listener, int buttons) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFF212121);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xFF616161);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.RIGHT);
        negative = new Button(context);
        negative.setText("取消");
        negative.setOnClickListener(this);
        positive = new Button(context);
        positive.setText("确定");
        positive.setOnClickListener(this);
        if (buttons >= 2) {
            bar.addView(negative);
        }
        bar.addView(positive);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setPosiBtnMsg(String text) {
        positive.setText(text);
    }

    public void setNegaBtnMsg(String text) {
        negative.setText(text);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == positive) {
            listener.onPositiveClick(this, v);
        } else {
            listener.onNegativeClick(this, v);
        }
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
