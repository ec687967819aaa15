/*
 * Entry screen for the band feature. When the user state is already set, it opens
 * BandDetailActivity and finishes. Otherwise it offers a Bluetooth tip area and a button that
 * leads to BandConnectActivity. It also shows a notice once per category: the flag in the
 * "notify_status" preferences defaults to true (show it), and the dialog's OK button writes false.
 */
package cn.brinevio.oa.app.band.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.band.bean.State;
import cn.brinevio.oa.app.band.device.BandUtils;
import cn.brinevio.oa.app.base.AlertDialogHelper;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

public class BandMainActivity extends BaseActivity3 implements View.OnClickListener {

    private static final int ACTION_REQUEST_BLUETOOTH_ENABLE = 1;
    private ImageButton btn_ble_catch;
    private ImageButton btn_ble_open;
    private ImageButton btn_ble_ignore;
    private RelativeLayout ble_tips_area_layout;
    private ImageView btn_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_ble_main);
        StatUtils.recordEvent("2301");
        // finish() does not return from onCreate, so the views and the notice below are still set
        // up on this instance.
        if (State.getUserState()) {
            startActivity(new Intent(this, BandDetailActivity.class));
            finish();
        }
        initViews();

        // "band_status" is the preference key that records whether this notice has been accepted.
        permissionsPrompt(getApplicationContext().getString(R.string.band_notify), "band_status");

    }

    private void initViews() {
        btn_ble_catch = (ImageButton) findViewById(R.id.btn_ble_catch);
        btn_ble_catch.setOnClickListener(this);
        ble_tips_area_layout = (RelativeLayout) findViewById(R.id.ble_tips_area);
        if (!BandUtils.checkBluetoothState()) {
            ble_tips_area_layout.setVisibility(View.VISIBLE);
        }
        btn_ble_open = (ImageButton) findViewById(R.id.btn_ble_open);
        btn_ble_open.setOnClickListener(this);
        btn_ble_ignore = (ImageButton) findViewById(R.id.btn_ble_ignore);
        btn_ble_ignore.setOnClickListener(this);
        btn_left = (ImageView) getLeftbutton();
        btn_left.setImageResource(R.drawable.navigation_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The open case falls through to the ignore case, so it also hides the tip area and
            // records both events.
            case R.id.btn_ble_open:
                Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(mIntent, ACTION_REQUEST_BLUETOOTH_ENABLE);
                StatUtils.recordEvent("2302");
            case R.id.btn_ble_ignore:
                ble_tips_area_layout.setVisibility(View.GONE);
                StatUtils.recordEvent("2303");
                break;
            case R.id.btn_ble_catch:
                StatUtils.recordEvent("2304");
                // This screen finishes, so going back from the connect screen does not return
                // here.
                startActivity(new Intent(this, BandConnectActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onLeftButtonClick() {
        // onBackPressed runs before the base class handles the click.
        onBackPressed();
        super.onLeftButtonClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTION_REQUEST_BLUETOOTH_ENABLE:
                // Unlike the detail screen, enabling Bluetooth here only hides the tip area; no
                // connection is started.
                if (resultCode == RESULT_OK) {
                    ToastUtils.showToast(getString(R.string.yjt_ble_bluetooth_enable_tips));
                    ble_tips_area_layout.setVisibility(View.GONE);
                } else {
                    ToastUtils.showToast(getString(R.string.yjt_ble_bluetooth_disajble_tips));
                }
                break;
        }
    }

    /**
     * 系统提示框
     *
     * @param notifyContent
     * @param category
     */
    private void permissionsPrompt(String notifyContent, final String category) {
        // Only the OK button clears the flag, so the notice shows on every visit until it is
        // pressed.
        if (getStatus(this, category)) {
            AlertDialogHelper.createAlertBuilder(this).setMessage(notifyContent).setTitle("提示")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            saveStatus(BandMainActivity.this, category);
                        }
                    }).show();
        }
    }

    /**
     * 保存系统提示信息
     *
     * @param context
     */
    public void saveStatus(Context context, String category) {
        SharedPreferences sp = context.getSharedPreferences("notify_status",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(category, false);
        // commit writes the preference synchronously before returning.
        ed.commit();
    }

    /**
     * 获取系统提示信息
     *
     * @param context
     */
    public boolean getStatus(Context context, String category) {
        SharedPreferences sp = context.getSharedPreferences("notify_status",
                Context.MODE_PRIVATE);
        // A key that was never written reads as true, so a new category is shown once.
        return sp.getBoolean(category, true);
    }
}
