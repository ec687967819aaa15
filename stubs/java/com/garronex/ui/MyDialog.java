// Stand-in for the com.garronex payment SDK's dialog (title, message, one or two buttons).
package com.garronex.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyDialog extends Dialog {

    public interface MyDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

    private final Button positive;
    private final Button negative;

    /**
     * buttons is 1 for the positive button alone, 2 for positive and negative.
     */
    public MyDialog(Context context, String title, String message, final MyDialogListener listener, int buttons) {
        super(context);
        setTitle(title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        root.addView(text);
        LinearLayout row = new LinearLayout(context);
        negative = new Button(context);
        positive = new Button(context);
        negative.setText("取消");
        positive.setText("确定");
        negative.setVisibility(buttons >= 2 ? View.VISIBLE : View.GONE);
        row.addView(negative);
        row.addView(positive);
        root.addView(row);
        setContentView(root);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onPositiveClick(MyDialog.this, v);
                }
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onNegativeClick(MyDialog.this, v);
                }
            }
        });
    }

    public void setPosiBtnMsg(String text) {
        positive.setText(text);
    }

    public void setNegaBtnMsg(String text) {
        negative.setText(text);
    }
}
