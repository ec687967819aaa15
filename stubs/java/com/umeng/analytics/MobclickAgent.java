/*
 * Stand-in for the Umeng analytics SDK (an outside statistics service): the app reports screen
 * visits and events; with no analytics backend here the calls record nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
