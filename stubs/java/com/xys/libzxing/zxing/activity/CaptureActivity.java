// Stand-in for the com.xys.libzxing scanner screen, which no registry serves. The app only starts
// it and reads no result; this plain screen names the missing scanner and closes on back.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("扫一扫");
        setContentView(text);
    }
}
