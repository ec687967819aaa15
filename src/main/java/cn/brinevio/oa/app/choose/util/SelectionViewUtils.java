/*
 * Colors a selection row's background with one of two fixed colors by checked state, parsing the
 * hex string on every call.
 */
package cn.brinevio.oa.app.choose.util;

import android.graphics.Color;
import android.view.View;

public class SelectionViewUtils {

    public static void setItemBackground(View view, boolean isChecked) {
        if (isChecked) {
            view.setBackgroundColor(selectedColor());
        } else {
            view.setBackgroundColor(normalColor());
        }
    }

    private static int selectedColor() {
        return Color.parseColor("#ffe2eaf8");
    }

    private static int normalColor() {
        return Color.parseColor("#fff2f6fc");
    }
}
