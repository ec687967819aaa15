package com.garbebex.sharkey.crypto;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class AppContextHolder {

    private static AppContextHolder instance;
    private Context context;

    /**
     * Created lazily on first call; getContext stays null until init runs.
     */
    public static AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
        }

        return instance;
    }

    private AppContextHolder() {
    }

    public void init(Context context) {
        // Keeps the application context so a shorter-lived Activity context is not held.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
