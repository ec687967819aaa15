/*
 * Runs a recharge without a screen of its own: it checks login, records the user's card type, then
 * either starts a payment through PaymentEngine or shows a dialog. When a band is bound, the saved
 * card type is "9" and Bluetooth must be on before payment goes through the band. Card type "9"
 * without a band leads to the band binding screen. Otherwise the phone number is used to pay,
 * unless the phone lacks NFC and the card type is "8". The dialogs cannot be dismissed with back,
 * so the screen closes through their buttons or through onActivityResult.
 */
package cn.brinevio.oa.app.recharge;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import cn.brinevio.oa.app.LaunchActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.band.activity.BandMainActivity;
import cn.brinevio.oa.app.band.bean.BaseInfo;
import cn.brinevio.oa.app.band.bean.State;
import cn.brinevio.oa.app.band.device.BandUtils;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.utils.AppStateUtils;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.activeandroid.Cache;
import com.garronex.engine.PaymentEngine;
import com.garronex.ui.MyDialog;
import com.garronex.util.DialogUtil;

/**
 * 该类没有界面，用于后台充值提供
 */
public class BlankActivity extends FragmentActivity {
    private static final String TAG = BlankActivity.class.getSimpleName();
    /**
     * Static, so it outlives a single instance, but onCreate reassigns it from preferences before
     * any branch reads it.
     */
    private static String cardType = "";
    private BandUtils bandUtils;

    /**
     * Once the user is known to be logged in, the card type is saved: "9" whenever a band is bound,
     * otherwise the user's own type. The branches below use the "card_type" value from the "account" preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        /**
         * 先判断是否会登陆
         */
        if (AppStateUtils.isNotLoggedIn(BlankActivity.this)) {
            // For a user who is not logged in, only the launch screen opens and no card type is
            // saved or payment started.
            LaunchActivity.start(BlankActivity.this);//请先登陆
            finish();
        } else {
            // The card type is read only for a logged-in user, who has one.
            UserInfo userInfo = UserSession.getUserInfo(Cache.getContext());
            if (State.getUserState()) {
                UserSession.saveCardType(this, "9");
            } else {
                UserSession.saveCardType(this,userInfo.getUserCardType());
            }
            cardType = getApplicationContext().getSharedPreferences("account", MODE_PRIVATE).getString("card_type", "");
            StatUtils.logEvent("1102");

            /** 蓝牙 且 已绑定手环 **/
            if (cardType.equals("9")&&State.getUserState()) {
                // Both band branches check Bluetooth first; while it is off, the dialog takes over
                // and no payment starts from onCreate.
                if (!BandUtils.checkBluetoothState()) {
                    showBluetoothEnableDialog();
                } else {
                    // The band path pays with the msisdn from BaseInfo together with the band
                    // instance, while the pure NFC path below passes only the user's phone number.
                    PaymentEngine.getInstance(this, null).pay(
                            BaseInfo.infoGenerator().getMsisdn(),
                            State.getUserState(), BandUtils.getInstance()
                    );
                }
            }else if (cardType.equals("9")) {
                // Card type "9" with no bound band cannot pay, so the user is offered the binding
                // screen instead.
                showUnboundBandDialog();
            }else {
                /** nfc 且 已绑定手环**/
                if (State.getUserState()) {
                    if (!BandUtils.checkBluetoothState()) {
                        showBluetoothEnableDialog();
                    } else {
                        PaymentEngine.getInstance(this, null).pay(
                                BaseInfo.infoGenerator().getMsisdn(),
                                State.getUserState(), BandUtils.getInstance()
                        );
                    }
                } else {
                        /** 纯nfc **/
                    boolean hasSystemFeature = getPackageManager()
                            .hasSystemFeature(PackageManager.FEATURE_NFC);
                    // Example: card type "8" on a phone without the NFC feature gets the
                    // unsupported dialog; the same phone with any other card type, or any NFC
                    // phone, goes on to pay.
                    if (hasSystemFeature || !cardType.equals("8")) {
                        PaymentEngine.getInstance(this, null).pay(
                                UserSession.getUserInfo(getApplicationContext()).getPhone());
                    }else {
                        showNfcUnsupportedDialog();
                    }
                }
            }

        }
    }

    /**
     * Only the positive label is set on this dialog, and its positive click closes the screen.
     */
    private void showNfcUnsupportedDialog() {
        MyDialog myDialog = DialogUtil.getMyDialog(
                "手机卡充值", "当前手机或手机卡不支持nfc",
                this, new MyDialog.MyDialogListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        finish();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {

                    }
                }, 1);
        myDialog.setPosiBtnMsg("确定");
        // Not cancelable, so the back key cannot leave the screen open behind a dismissed dialog.
        myDialog.setCancelable(false);
        myDialog.show();
    }

    private void showBluetoothEnableDialog() {
        MyDialog myDialog = DialogUtil.getMyDialog(
                "蓝牙手环充值", "手机蓝牙未打开",
                this, new MyDialog.MyDialogListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        // ACTION_REQUEST_ENABLE shows the system prompt to turn Bluetooth on; its
                        // request code 1 is the case onActivityResult handles.
                        Intent intent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent,
                                1);
                        StatUtils.logEvent("2302");
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        StatUtils.logEvent("2303");
                        finish();

                    }
                }, 2);
        myDialog.setNegaBtnMsg("忽略");
        myDialog.setPosiBtnMsg("开启");
        myDialog.setCancelable(false);
        myDialog.show();
    }

    private void showUnboundBandDialog() {
        MyDialog myDialog = DialogUtil.getMyDialog(
                "蓝牙手环充值", "您是蓝牙用户，当前未绑定手环，请绑定手环后再试",
                this, new MyDialog.MyDialogListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        // The binding screen is opened and this one finished, so going back does
                        // not return to an empty activity.
                        Intent intent = new Intent(BlankActivity.this, BandMainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        finish();
                    }
                }, 2);
        myDialog.setNegaBtnMsg("取消");
        myDialog.setPosiBtnMsg("去绑定");
        myDialog.setCancelable(false);
        myDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both outcomes only show a toast; the payment is not started here even when Bluetooth
            // was turned on.
            case 1:
                if (resultCode == RESULT_OK) {
                    ToastUtils.showToast(getString(R.string.yjt_ble_bluetooth_enable_tips));
                    // 打开蓝牙
                } else {
                    ToastUtils.showToast(getString(R.string.yjt_ble_bluetooth_disajble_tips));
                }
                // this screen has no view of its own and stays only for this answer
                finish();
                break;
            default:
                break;
        }
    }

}
