// Stand-in for the SlidingMenu library fork's touch-callback holder (not published anywhere).
package com.jeremyfeinstein.slidingmenu.lib;

import android.view.MotionEvent;

public class a {

    /**
     * A page inside the sliding menu's content answers whether the menu may take a touch:
     * a(event) while the page is shown, b(event) for the left menu.
     */
    public interface a_2 {
        boolean a(MotionEvent event);

        boolean b(MotionEvent event);
    }
}
