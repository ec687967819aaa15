/*
 * Shows a dialog with the message passed in the launching intent. The dialog's only button opens
 * the login screen, wipes session, cookie, contact and local data, logs the user out and finishes
 * the activity. The static launch method starts it from the application context as a new task, so
 * code that holds no activity can open it.
 */
package cn.brinevio.oa.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.contactlist.data.ContactListManager;
import cn.brinevio.oa.app.message.fragment.LocalDataCleaner;
import cn.brinevio.oa.app.personalcenter.LoginActivity;

public class LeaveEnterpriseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String msg = getIntent().getStringExtra("msg");

        AlertDialog.Builder builder;
        // The constructor that takes a theme exists only from API 11, so older devices fall back
        // to the default builder.
        if (Build.VERSION.SDK_INT >= 11)
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        else
            builder = new AlertDialog.Builder(this);

        AlertDialog dialog = builder.setTitle("企业移除")
                                    .setMessage(msg)
                                    .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The login screen is started before the session and
                                            // stored data are wiped, and the activity finishes
                                            // last, after logout.
                                            LoginActivity.launch(LeaveEnterpriseActivity.this);
                                            MainApplication.clearSession();
                                            UserSession.clearCookies();
                                            ContactListManager.clear();
                                            LocalDataCleaner.clearAll();
                                            UserSession.logout(getApplicationContext());
                                            LeaveEnterpriseActivity.this.finish();
                                        }
                                    })
                                    .create();
        // Back presses and outside taps cannot dismiss the dialog, so the button is the only way
        // out.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void launch(String msg) {
        Context context = MainApplication.getAppContext();
        Intent intent = new Intent(context, LeaveEnterpriseActivity.class);
        intent.putExtra("msg", msg);
        // Starting an activity from an application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
