/*
 * Hosts the band device list fragment and lets the user choose a band brand to scan for. A choice
 * stores the brand code with BandUtils.saveType and then sends message 11 to the Handler given
 * through setHandler, so setHandler must be called before any brand can be picked. The right
 * button opens the brand list only when BandUtils reports Bluetooth as available.
 */
package cn.brinevio.oa.app.band.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.band.component.ListAlertDialog;
import cn.brinevio.oa.app.band.device.BandUtils;
import cn.brinevio.oa.app.band.fragment.BandDeviceListFragment;
import cn.brinevio.oa.app.band.util.Constant;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

/**
 * 连接页面
 */
public class BandConnectActivity extends BaseActivity3 implements View.OnClickListener, Constant {
    /**
     * Toolbar buttons from the base activity; initView sets their icons.
     */
    private ImageView leftButton, rightButton;
    private BandDeviceListFragment mBleDeviceListFragment;
    private Handler mHandler;
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_ble_connect);
        initView();
        initDialog();
        findFragments();
        initializeFragments();
    }

    private void initDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.yjt_ble_choice_brand));
        String[] strs = getResources().getStringArray(R.array.ble_brand);
        // Positions follow ble_brand: 0 WATCHDATA, 1 FENVETIX, 2 FULIYE. Any later position,
        // including HENGBAO at 3, only shows a toast.
        builder.setSingleChoiceItems(strs, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        startScan("WATCHDATA");
                        break;
                    case 1:
                        startScan("FENVETIX");
                        break;
                    case 2:
                        startScan("FULIYE");
                        break;
                    default:
                        ToastUtils.showToast("正在努力适配中");
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The type is saved before message 11 is sent, so whatever handles the message sees the new
     * brand. A null mHandler here would throw.
     */
    private void startScan(String type) {
        BandUtils.saveType(type);
        Message message = Message.obtain();
        message.what = 11;
        mHandler.sendMessage(message);
    }

    private void initView() {
        leftButton = getLeftbutton();
        leftButton.setImageResource(R.drawable.navigation_back);
        rightButton = getRightButton();
        rightButton.setImageResource(R.drawable.ble_search_btn_bg);
    }

    private void findFragments() {
        mBleDeviceListFragment = (BandDeviceListFragment) getSupportFragmentManager().findFragmentById(R.id.bracelet_list_container);
    }

    /**
     * After re-creation the FragmentManager restores the list fragment, and findFragments picks it
     * up. Returning early stops a second list from being added to the same container.
     */
    private void initializeFragments() {
        if (mBleDeviceListFragment != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mBleDeviceListFragment = BandDeviceListFragment.newInstance();
        ft.add(R.id.bracelet_list_container, mBleDeviceListFragment);
        ft.commit();
    }

    /**
     * Supplies the Handler that startScan posts to; until it is set, choosing a brand fails.
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void onLeftButtonClick() {
        onBackPressed();
        super.onLeftButtonClick();
    }

    @Override
    public void onRightButtonClick() {
        // When the Bluetooth check fails, no dialog appears and the tap is only recorded.
        boolean bT = BandUtils.checkBluetoothState();
        if (bT) {
            final ListAlertDialog alertDialog = new ListAlertDialog(this);
            alertDialog.show();
            alertDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow the same brand order as the ble_brand mapping: 0 WATCHDATA,
                    // 1 FENVETIX, 2 FULIYE. Any other position only shows a toast. The dialog is
                    // dismissed after every choice.
                    switch (position) {
                        case 0:
                            startScan("WATCHDATA");
                            break;
                        case 1:
                            startScan("FENVETIX");
                            break;
                        case 2:
                            startScan("FULIYE");
                            break;
                        default:
                            ToastUtils.showToast("正在努力适配中");
                            break;
                    }
                    alertDialog.dismiss();
                }
            });
        }
        // Event "2305" is recorded on every tap, whether or not the dialog was shown.
        StatUtils.recordEvent("2305");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
