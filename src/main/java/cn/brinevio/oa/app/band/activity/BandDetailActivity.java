/*
 * Shows a connected band's remaining quantity on an animated progress wheel and sends the function
 * list's choices (consume, sign-in, about, recharge, disconnect) to other screens. Every
 * connection attempt, whether from onResume, from message 13 after Bluetooth is enabled, or from
 * the timeout dialog's retry, runs in one order: disconn, setTimer, then startConn with mHandler.
 * Connection results come back as numbered handler messages that redraw the wheel, show dialogs or
 * clean up. Message 20 is the shared cleanup: it cancels the timer, stops the connection and hides
 * the progress dialog. The wheel animation runs on a background thread that advances the wheel
 * toward progressState.
 */
package cn.brinevio.oa.app.band.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.todddavies.ProgressWheel;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.band.action.PlatformService;
import cn.brinevio.oa.app.band.bean.BaseInfo;
import cn.brinevio.oa.app.band.bean.State;
import cn.brinevio.oa.app.band.device.BandUtils;
import cn.brinevio.oa.app.band.fragment.BandFunctionFragment;
import cn.brinevio.oa.app.band.util.Constant;
import cn.brinevio.oa.app.band.util.DialogUtils;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.consume.ConsumeActivity;
import cn.brinevio.oa.app.signin.SigninActivity;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.garronex.engine.PaymentEngine;
import com.garronex.ui.MyDialog;
import com.garronex.util.DialogUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BandDetailActivity extends BaseActivity3 implements
        View.OnClickListener, BandFunctionFragment.FunctionListener, Constant {

    /**
     * Static, and re-read from the "account" preferences on each toRecharge call, so it only holds
     * the value from the latest call.
     */
    private static String card_type = "";

    private static final int ACTION_REQUEST_BLUETOOTH_ENABLE = 1;
    /**
     * True while updateThread is looping; updateProwheel checks it only for quantity 2, where it
     * skips starting a second animation.
     */
    private boolean running = false;

    /**
     * Set true at the end of onCreate; message 24 requests device info only while it is true.
     */
    private boolean updateState;
    /**
     * Wheel step targets, where 360 fills the wheel: quantity 1 → 90, 2 → 180, 3 → 270, 4 → 360.
     */
    private static final int progress_max = 360;
    private static final int progress_half = 180;
    private static final int progress_third = 270;
    private static final int progress_one = 90;
    /**
     * Milliseconds before the timer posts -107: 20000 ms is 20 s.
     */
    private static final int TIME_LIMIT = 20000;// 超时时间
    // 进度条
    private ProgressWheel mProgressWheel;
    /**
     * progressState is the step count the animation runs up to; progress counts the steps drawn
     * since the last resetCount.
     */
    private int progressState;
    private int progress;
    private TextView mProgressWheelTitle;
    // 进度对话框
    private SweetAlertDialog mProgressDialog;
    private BandFunctionFragment mBandFunctionFragment;
    // 蓝牙对象
    private BandUtils utils;
    private PlatformService service;
    /**
     * 超时定时器
     */
    private Timer mTimer;
    /**
     * Stays -1 until the first queryQuantity; any value outside 0 to 4 makes updateProwheel show
     * the not-connected text.
     */
    private int quanity = -1;

    /**
     * Created in a field initializer on the main thread, so it runs on the main looper and its
     * cases may touch views; the timer and other threads reach the UI only by posting here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // The error code arrives boxed in obj. Cleanup 20 is queued first, so the
                // connection stops and the progress dialog closes while the error dialog stays up.
                case -100:
                    mHandler.sendEmptyMessage(20);
                    int errCode = (int) message.obj;
                    DialogUtils.showError(BandDetailActivity.this,
                            new cn.brinevio.oa.app.band.util.Error(errCode));
                    break;
                // Shows the shared progress dialog with the text carried in obj as its title.
                case 12:
                    mProgressDialog.show();
                    String info = (String) message.obj;
                    mProgressDialog.setTitleText(info);
                    break;
                // Runs directly or queued by -100, -107 and 24; the null check covers a message
                // that arrives before any timer has been armed.
                case 20:
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    utils.stopConn();
                    mProgressDialog.dismiss();
                    break;
                // Posted by the timer after TIME_LIMIT. It cleans up first, then offers a retry
                // that repeats the disconn, setTimer, startConn order so a new 20 s limit applies.
                case -107:
                    mHandler.sendEmptyMessage(20);
                    DialogUtils
                            .getAlertDialog(
                                    BandDetailActivity.this,
                                    getString(R.string.yjt_ble_connect_time_out_dialog_title),
                                    getString(R.string.yjt_ble_connect_time_out_dialog_message))
                            .setConfirmText("重新连接")
                            .setConfirmClickListener(
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            utils.disconn();
                                            setTimer();
                                            utils.startConn(mHandler);
                                        }
                                    })
                            .setCancelClickListener(
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override

                                        public void onClick(
                                                SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    }).show();
                    break;
                // Connection succeeded. It re-reads the quantity into the wheel and stores card
                // type "9". For each of the three device types it requests device info with 6 only
                // when the user state holds and updateState is set; the third type also needs
                // getNoplatformState to be false. It then queues cleanup 20, which stops the
                // connection again.
                case 24:
                    updateQueantity();
                    ToastUtils.showToast(getString(R.string.yjt_ble_connect_success));
                    UserSession.saveCardType(BandDetailActivity.this, "9");
                    if ("WATCHDATA".equals(utils.getType())) {
                        if (State.getUserState() && updateState) {
                            service.initDeviceInfo(6);
                        }
                    } else if ("FULIYE".equals(utils.getType())) {
                        if (State.getUserState() && updateState) {
                            service.initDeviceInfo(6);
                        }
                    } else if ("FENVETIX".equals(utils.getType())) {
                        if (State.getUserState() && !State.getNoplatformState()
                                && updateState) {
                            service.initDeviceInfo(6);
                        }
                    }
                    mHandler.sendEmptyMessage(20);
                    break;
                // Bluetooth has just been turned on: connect as onResume does.
                case 13:
                    utils.disconn();
                    setTimer();
                    utils.startConn(mHandler);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    // 进度条更新
    final Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            running = true;
            // For quantity 0 the target is 0, so the loop body never runs and the wheel stays
            // empty.
            while (progress < progressState) {
                mProgressWheel.incrementProgress();
                progress++;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            running = false;
        }
    };
    private RelativeLayout ble_tips_area_layout;
    private ImageButton btn_ble_open;
    private ImageButton btn_ble_ignore;
    private ImageView btn_left;

    /**
     * 设置定时器
     */
    private void setTimer() {
        // Only one timeout is kept pending. A cancelled java.util.Timer cannot schedule again, so
        // a new Timer is made each time.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts a message and leaves the dialog
                // work to the main-thread handler.
                sendTimeOutMsg();
            }
        }, TIME_LIMIT);
    }

    /**
     * 发送超时信息
     */
    private void sendTimeOutMsg() {
        Message mes = new Message();
        // -107 is the code the handler treats as a connection timeout.
        mes.what = -107;
        mHandler.sendMessage(mes);
    }

    /**
     * 更新剩余量
     */
    public void updateQueantity() {
        // Whatever queryQuantity returns goes straight to updateProwheel; values outside 0 to 4
        // fall to its not-connected branch.
        quanity = utils.queryQuantity();
        updateProwheel(quanity);
    }

    @Override
    protected void onDestroy() {
        // Every way out (back, the recharge dialogs' finish(), the system) ends here: stop the
        // timeout and drop a timeout it has already posted, so no dialog opens on a dead screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler.removeMessages(-107);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The connection is stopped whenever the screen leaves the foreground, and onResume
        // reconnects if needed.
        utils.stopConn();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // It reconnects only when not already connected and Bluetooth is on; otherwise no timer is
        // armed and no timeout can fire.
        if (!utils.checkConn() && BandUtils.checkBluetoothState()) {
            // 重连
            utils.disconn();
            setTimer();
            utils.startConn(mHandler);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_ble_detail);
        // A shared instance; toRecharge passes BandUtils.getInstance() to the payment engine as
        // well.
        utils = BandUtils.getInstance();
        // Given mHandler, the same handler that receives the connection messages.
        service = new PlatformService(BandDetailActivity.this, mHandler);
        setTitle(getString(R.string.yjt_ble_detail_title));
        initView();
        if (!BandUtils.checkBluetoothState())
            ToastUtils.showToast("请先开启蓝牙");
        showFragment();
        // The wheel is drawn from the current quantity before any connection attempt; onResume
        // then starts connecting, and message 24 redraws it.
        updateQueantity();
        updateState = true;
    }

    private void initView() {
        mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        mProgressWheelTitle = (TextView) findViewById(R.id.progress_wheel_title);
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

        // Created once and reused: message 12 shows it and message 20 dismisses it.
        mProgressDialog = DialogUtils.getProgress(this);
    }

    @Override
    public void onLeftButtonClick() {
        super.onLeftButtonClick();
        onBackPressed();
    }

    private void showFragment() {
        // After recreation the fragment manager restores the fragment into the container; reusing
        // it keeps a second copy from being added.
        mBandFunctionFragment = (BandFunctionFragment) getSupportFragmentManager().findFragmentById(R.id.function_list_container);
        if (mBandFunctionFragment != null) {
            return;
        }
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();

        mBandFunctionFragment = BandFunctionFragment.newInstance();

        tr.add(R.id.function_list_container, mBandFunctionFragment);
        tr.commit();
    }

    private void setLowQuantityState() {
        // Low-quantity colouring, used for quantities 0 and 1.
        mProgressWheel.setTextColor(Color.parseColor("#981516"));
        mProgressWheel.setBarColor(Color.parseColor("#981516"));

    }

    private void exitLowQuantityState() {
        mProgressWheel.setTextColor(Color.parseColor("#ffffffff"));
        mProgressWheel.setBarColor(Color.parseColor("#ffffffff"));

    }

    private void updateProwheel(int quantity) {
        // Text item N of this array is shown for quantity N, so the array needs at least five
        // entries.
        List<String> stringList = Arrays.asList(getResources().getStringArray(
                R.array.yjt_ble_quantity));
        mProgressWheelTitle.setText(getString(R.string.yjt_ble_remain_quantity));
        // Resets the wheel and progress to 0 before a target is picked, so each call animates from
        // empty. For example, quantity 2 with no animation running sets target 180, text item 2
        // and the normal colours.
        mProgressWheel.resetCount();
        progress = 0;
        mProgressWheel.setClickable(false);
        switch (quantity) {
            case 0:
                progressState = 0;
                mProgressWheel.setText(stringList.get(0));
                setLowQuantityState();
                new Thread(updateThread).start();
                break;
            case 1:
                progressState = progress_one;
                mProgressWheel.setText(stringList.get(quantity));
                setLowQuantityState();
                new Thread(updateThread).start();
                break;
            case 2:
                // With an animation still running, case 2 leaves the wheel reset and starts
                // nothing.
                if (!running) {
                    progressState = progress_half;
                    mProgressWheel.setText(stringList.get(quantity));
                    exitLowQuantityState();
                    new Thread(updateThread).start();
                }
                break;
            case 3:
                progressState = progress_third;
                mProgressWheel.setText(stringList.get(quantity));
                exitLowQuantityState();
                new Thread(updateThread).start();
                break;
            case 4:
                progressState = progress_max;
                mProgressWheel.setText(stringList.get(quantity));
                exitLowQuantityState();
                new Thread(updateThread).start();
                break;
            default:
                // Covers -1 from disConnOpr and any other unknown quantity; it shows no animation
                // and empties the title.
                mProgressWheelTitle.setText("");
                mProgressWheel.setText(getString(R.string.yjt_ble_not_connect));
                mProgressWheel.setTextColor(Color.parseColor("#ffffffff"));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ble_open:
                // The open case has no break and falls through, so it also hides the tip area; the
                // result of the enable request arrives in onActivityResult.
                Intent mIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(mIntent, ACTION_REQUEST_BLUETOOTH_ENABLE);
            case R.id.btn_ble_ignore:
                ble_tips_area_layout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Timer, connection and link are all released before finish; disConnOpr and the left
        // button both leave through here.
        if (mTimer != null) {
            mTimer.cancel();
        }
        utils.stopConn();
        utils.disconn();
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTION_REQUEST_BLUETOOTH_ENABLE:
                if (resultCode == RESULT_OK) {
                    ToastUtils.showToast(getString(R.string.yjt_ble_bluetooth_enable_tips));
                    // Message 13 starts the same connection sequence that onResume uses.
                    mHandler.sendEmptyMessage(13);
                    ble_tips_area_layout.setVisibility(View.GONE);
                } else {
                    ToastUtils.showToast(getString(R.string.yjt_ble_bluetooth_disajble_tips));
                }
                break;
        }
    }

    @Override
    public void toCousume() {
        startActivity(new Intent(this, ConsumeActivity.class));
    }

    @Override
    public void toSignin() {
        startActivity(new Intent(this, SigninActivity.class));
    }

    @Override
    public void disConnOpr() {
        // The wheel shows the not-connected state, then onBackPressed disconnects and closes the
        // screen.
        updateProwheel(-1);
        onBackPressed();
    }

    @Override
    public void toAbout() {
        startActivity(new Intent(this, BandAboutActivity.class));
    }

    @Override
    public void moreApp() {
        // If launching the app throws, for example because no launch intent was found for the
        // package, the catch opens a web page in a browser instead.
        try {
            PackageManager pkgManager = this.getPackageManager();
            Intent intent = new Intent();
            intent = pkgManager
                    .getLaunchIntentForPackage("com.garbebex.sharkeyII");
            startActivity(intent);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.isharkey.com/app.html"));
            startActivity(intent);
        }

    }

    @Override
    public void toRecharge() {

        // Reads "" when no card type has been stored, which matches neither branch below.
        SharedPreferences sp = this.getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE);
        card_type = sp.getString("card_type", "");
        StatUtils.recordEvent("1102");
        // There are three outcomes. With the user state set and card type "9", it pays when
        // Bluetooth is on and asks to enable it when off. With card type "9" but no user state, it
        // shows the bind dialog. In every other case only the event is recorded.
        if (State.getUserState() && card_type.equals("9")) {
            if (!BandUtils.checkBluetoothState()) {
                showDialogOpenBluetooth();
            }else{
                PaymentEngine pe = PaymentEngine.getInstance(BandDetailActivity.this, null);
                pe.pay(BaseInfo.infoGenerator().getMsisdn(), State.getUserState(),
                        BandUtils.getInstance());
            }
        } else if (card_type.equals("9")) {
            showDialogRecharge();
        }

    }

    /**
     * dialog:蓝牙手环充值，蓝牙已经关闭
     */
    private void showDialogOpenBluetooth() {
        // Both buttons finish this screen; the positive button first sends the system request to
        // enable Bluetooth.
        MyDialog myDialog = DialogUtil.getMyDialog("蓝牙手环充值", "手机蓝牙未打开", this, new MyDialog.MyDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View v) {
                Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(mIntent, ACTION_REQUEST_BLUETOOTH_ENABLE);
                StatUtils.recordEvent("2302");
                finish();
            }

            @Override
            public void onNegativeClick(Dialog dialog, View v) {
                StatUtils.recordEvent("2303");
                finish();
            }
        }, 2);
        myDialog.setNegaBtnMsg("忽略");
        myDialog.setPosiBtnMsg("开启");
        // Not cancelable, so the dialog closes only through one of its two buttons, and both
        // record an event.
        myDialog.setCancelable(false);
        myDialog.show();
    }

    /**
     * dialog:蓝牙手环充值，蓝牙用户目前不是有效的蓝牙连接
     */
    private void showDialogRecharge() {
        MyDialog myDialog = DialogUtil.getMyDialog("蓝牙手环充值", "您是蓝牙用户，当前未绑定手环，请绑定手环后再试",
                this, new MyDialog.MyDialogListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        // Goes to the band entry screen, where the user can start the binding
                        // flow.
                        Intent intent = new Intent(BandDetailActivity.this,
                                BandMainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                        finish();
                    }
                }, 2);
        myDialog.setNegaBtnMsg("取消");
        myDialog.setPosiBtnMsg("去绑定");
        myDialog.setCancelable(false);
        myDialog.show();
    }
}
