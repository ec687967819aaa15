/*
 * Keeps one static Toast built from the application context and only changes its text on later
 * calls, so quick messages replace each other instead of queuing.
 */
package cn.brinevio.oa.app.paperscenter.token;

import android.os.Handler;
import android.widget.Toast;

import cn.brinevio.oa.app.MainApplication;

/**
 * Shows a single reused toast.
 */
public class ToastUtil {
    private static Toast toast;
    /**
     * Created when the class loads, so the class must first be used on a thread with a Looper.
     */
    private static Handler handler = new Handler();
    private static Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    public static void show(String str){
        handler.removeCallbacks(hideTask);
        if (toast != null) {
            toast.setText(str);
        } else {
            toast = Toast.makeText(MainApplication.getAppContext(), str,
                    Toast.LENGTH_SHORT);
        }
        toast.show();
    }

}
