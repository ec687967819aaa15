/*
 * Handles phone-state broadcasts only when income mode is not 0 and a user session exists. It
 * first stores the user's phone in UserPhone. A ringing state passes the incoming number to
 * IncomeAlertManager.onRinging, and an idle state calls onIdle. Any other state reaches only the
 * stat event.
 */
package cn.brinevio.oa.app.incomealert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.utils.IncomeModeSettings;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.utils.UserPhone;

public class IncomeReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        if (IncomeModeSettings.getIncomeMode() != 0) {
            UserInfo userInfo = UserSession.getUserInfo(context.getApplicationContext());
            // Returning here also skips the stat event below.
            if (userInfo == null) return;
            UserPhone.setPhone(userInfo.getPhone());
            // Read as given; if the broadcast carries no number this is null and is passed on
            // unchecked.
            String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            String incomeState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);


            if (TelephonyManager.EXTRA_STATE_RINGING.equals(incomeState)) {
                // Catching Throwable keeps a failure in the alert manager inside onReceive, so the
                // stat event still fires.
                try {
                    IncomeAlertManager.getInstance(MainApplication.getAppContext()).onRinging(phoneNumber);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(incomeState)) {
                try {
                    IncomeAlertManager.getInstance(MainApplication.getAppContext()).onIdle();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Sent for every broadcast that passes both checks, whatever the call state.
            StatUtils.onEvent("0615");
        }
    }
}
