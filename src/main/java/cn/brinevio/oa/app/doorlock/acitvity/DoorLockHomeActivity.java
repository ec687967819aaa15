/*
 * Lists the signed-in user's door locks fetched from the platform and opens a chosen lock over
 * Bluetooth Low Energy. A scan callback fills map with each advertising device's address and a
 * 16-character hex code cut from its advertisement, and a background matcher copies that address
 * onto the LockInfo whose devmac equals the code. List rows poll map and the LockInfo connection
 * flag every 600 ms, and generation counters end those pollers when a new list arrives, the search
 * text changes or the activity is destroyed. Opening runs in order: a whitelist command from the
 * platform is written to writeCh in 20-byte chunks, then an open command is requested and written
 * the same way, and each notification from the lock is reported back to the platform.
 */
package cn.brinevio.oa.app.doorlock.acitvity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brinevio.oa.app.LaunchActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.AlertDialogHelper;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.doorlock.bean.LockInfo;
import cn.brinevio.oa.app.doorlock.bean.Lockcommand;
import cn.brinevio.oa.app.doorlock.http.LockApiHelper;
import cn.brinevio.oa.app.doorlock.utils.DoorLockUtils;
import cn.brinevio.oa.app.utils.AppStateUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.intelligentlockblelib.pigcms.blelib.BleService;
import com.garronex.ui.MyDialog;
import com.garronex.util.DialogUtil;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DoorLockHomeActivity extends BaseActivity3 {
	private final String TAG = "DoorLockHomeActivity";
	/**
	 * Both request codes are 1; this one is passed only to the location permission request, while
	 * onActivityResult matches ACTION_REQUEST_BLUETOOTH_ENABLE.
	 */
	public static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
	private static final int ACTION_REQUEST_BLUETOOTH_ENABLE = 1;

	private EditText mEtSearchInput;
	private PullToRefreshListView lv_lock_list;
	private LockAdapter LockAdapter;
	/**
	 * LockInfoList holds the platform's full list. TempLockInfoList is what the adapter shows:
	 * either the same list object or TempLockInfoList2 after a search, so LockInfo objects are
	 * shared and a flag set on one is seen through both.
	 */
	private List<LockInfo> LockInfoList;
	private List<LockInfo> TempLockInfoList;
	/**
	 * Reused buffer for search results; it is cleared and refilled on each text change rather than
	 * replaced.
	 */
	private List<LockInfo> TempLockInfoList2 = new ArrayList<LockInfo>();
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Created once in initView; shown when the whitelist command arrives and dismissed on
	 * disconnect, on a failed write or after the open command is written.
	 */
	private Dialog Opendialog;
	/**
	 * Key is a BLE device address, value is 16 uppercase hex characters from its scan record. A
	 * ConcurrentHashMap is used because the scan callback writes while the matcher and poller
	 * threads iterate and search it; a later scan of the same address overwrites its value.
	 */
	Map<String, String> map = new ConcurrentHashMap<String, String>();
	/**
	 * 代表是否去刷新数据
	 */
	private boolean isRefrash = false;
	/**
	 * clickPosition is the row last tapped and clickSign the row currently expanded; both use -1
	 * for none, and getView compares them to decide whether to expand or collapse.
	 */
	public int clickPosition = -1;
	private int clickSign = -1;
	/**
	 * Target of all command writes. It is set during service discovery and replaced by data.get(1)
	 * in the notify callback, so it must be set before either send method runs.
	 */
	private BluetoothGattCharacteristic writeCh;
	/**
	 * Only their null-ness is read, by the search watcher, to decide whether a counter needs
	 * bumping.
	 */
	Thread bluetoothStatusThread;
	Thread connectStatusThread;
	/**
	 * Characteristics of the matched GATT service, refilled on each successful discovery; the
	 * notify callback reads index 1.
	 */
	private ArrayList<BluetoothGattCharacteristic> data = new ArrayList<BluetoothGattCharacteristic>();
	/**
	 * Set to an error marker by the request error callbacks and returned by sendWhiteList and
	 * getOpenCommand.
	 */
	private String Command = "";
	private String CommandWhite = "";
	private String CommandOpen = "";
	private BleService mBleService;
	/**
	 * Holds bindService's result and guards doUnBindService so unbindService runs only after a
	 * successful bind.
	 */
	private boolean mIsBind;

	/**
	 * Posted to ServiceHandler once the service is connected, which then registers the GATT
	 * callbacks.
	 */
	public static final int SERVICE_BIND = 0x01;
	public static final int SERVICE_SHOW = 0x02;
	/**
	 * Set only when a chunk write on the PROPERTY_WRITE path succeeds, checked after all whitelist
	 * chunks to decide whether the open command is requested, then reset for the next attempt.
	 */
	private boolean sendWhiteSuccess = false;

	/**
	 * devid and devmac belong to the lock whose open button was tapped last; the whitelist writer
	 * reuses them for the open request and notifications report under devid.
	 */
	private int devid;
	private String devmac;
	/**
	 * Incrementing either counter ends every row poller or connection poller started before the
	 * increment.
	 */
	private int bluetoothPollGeneration = 0;
	private int connectPollGeneration = 0;
	/**
	 * Generation counter for the address-matching thread.
	 */
	private volatile int matchGeneration = 0;

	/* 蓝牙扫描回调 */
	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Scan callbacks can arrive without a record; nothing is stored for them.
			if (device == null || scanRecord == null) {
				return;
			}
			// Two lowercase hex characters per byte, so a 62-byte record becomes 124 characters.
			String record = parseBinary2Str(scanRecord);
			// Characters 10 to 25 are needed, so records shorter than 13 bytes are skipped.
			if (record.length() < 26) {
				return;
			}
			// substring(10, 26) takes bytes 5 through 12 as 16 characters; uppercasing matters
			// because the matcher and pollers compare against devmac with exact equals.
			map.put(device.getAddress(), record.substring(10, 26).toUpperCase());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without stored user info the launch screen opens and setup stops here, so no scan, bind
		// or receiver exists; onDestroy checks mBluetoothAdapter for this reason.
		if (AppStateUtils.isUserInfoEmpty(this)) {
			LaunchActivity.launch(this);
			finish();
			return;
		}
		/* 判断当前设备蓝牙是否打开 */
		if (!DoorLockUtils.checkBluetoothState()) {
			// The dialog is only a prompt; setup below continues with Bluetooth off.
			showDialogOpenBluetooth();
		}

		setContentView(R.layout.activity_door_lock_home);

		// initParam starts the list request whose callbacks use lv_lock_list, which initView
		// assigns.
		initParam();

		initView();

		fillData();

		// The notice appears until the user confirms it once, after which the stored flag
		// suppresses it.
		permissionsPrompt(getApplicationContext().getString(R.string.lock_notify), "lock_status");

		// Registers bleReceiver; onDestroy unregisters it in the same case where initParam ran.
		setListener();

	}


	@Override
	protected void onDestroy() {
		// Nothing was bound, registered or scanned when onCreate left early for the launch screen.
		if (mBluetoothAdapter != null) {
			doUnBindService();
			unregisterReceiver(bleReceiver);
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
		// Ends all status pollers and the address-matching thread once the activity is gone.
		bluetoothPollGeneration++;
		connectPollGeneration++;
		matchGeneration++;
		super.onDestroy();
	}

	private void initParam() {
		// Scanning starts before the lock list arrives so map may already hold addresses when the
		// matcher first runs.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		/* 扫描设备 */
		mBluetoothAdapter.startLeScan(mLeScanCallback);
		Log.i(TAG, "** 1.1 开始扫描设备*");

		/* 请求从平台获取蓝牙门锁信息 */
		requestBluetoothLockList();
		Log.i(TAG, "** 1.2 从平台取蓝牙门锁信息*");

		// BLE needs API 18; below it only a toast appears and the service is never bound, so
		// mBleService stays null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			ToastUtils.showToast("该设备不支持蓝牙4.0");
		} else {
			doBindService();
		}

	}

	private void initView() {

		mEtSearchInput = (EditText)findViewById(R.id.lock_search_input);
		lv_lock_list = (PullToRefreshListView) findViewById(R.id.lv_lock_list);
		// The progress dialog is built once and reused for every opening attempt.
		Opendialog= DialogUtil.getDialog(this, 0, "正在开门");
	}

	private void fillData() {
		getRightButton().setVisibility(View.GONE);
		getLeftbutton().setImageResource(R.drawable.navigation_back);
		setTitle("智能门锁");
	}

	private void setListener() {
		registerReceiver(bleReceiver,makeIntentFilter());

		lv_lock_list.setOnRefreshListener(bluetoothRefreshListener);

		set_DoorSearch_TextChanged();

	}
	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	@Override
	public void onRightButtonClick() {

	}

	/**
	 * The positive button asks the system to enable Bluetooth and the answer comes to
	 * onActivityResult; the dialog cannot be cancelled, so the user must pick a button.
	 */
	private void showDialogOpenBluetooth() {
		MyDialog myDialog = DialogUtil.getMyDialog("提示", "手机蓝牙未打开", this, new MyDialog.MyDialogListener() {
			@Override
			public void onPositiveClick(Dialog dialog, View v) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, ACTION_REQUEST_BLUETOOTH_ENABLE);
			}

			@Override
			public void onNegativeClick(Dialog dialog, View v) {

			}
		}, 2);
		myDialog.setNegaBtnMsg("忽略");
		myDialog.setPosiBtnMsg("开启");
		myDialog.setCancelable(false);
		myDialog.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the enable-Bluetooth request is handled; on RESULT_OK the activity restarts so
		// scanning and binding run again with Bluetooth on.
		switch (requestCode) {
			case ACTION_REQUEST_BLUETOOTH_ENABLE:
				if (resultCode == Activity.RESULT_OK) {
					ToastUtils.showToast(getString(R.string.yjt_ble_bluetooth_enable_tips));
					reStartActivity();
				} else {
					ToastUtils.showToast(getString(R.string.yjt_ble_bluetooth_disajble_tips));
				}
				break;
		}
	}

	/**
	 * 从平台获取蓝牙门锁列表
	 */
	private void requestBluetoothLockList() {

		//获取当前用户所有蓝牙门锁信息
		LockApiHelper.getLockDetail(new Listener<Response<List<LockInfo>>>() {
			@Override
			public void onResponse(Response<List<LockInfo>> response) {
				// Only code 0 with at least one lock fills the list. The refresh indicator
				// completes and isRefrash is cleared for every response.
				lv_lock_list.onRefreshComplete();
				isRefrash = false;
				// getPayload() must be non-null when the code is 0, since its size is read
				// directly.
				if (response.getCode() == 0 && response.getPayload().size() >= 1) {
					Log.i(TAG, "请求当前用户蓝牙门锁信息");
					Log.i(TAG, "** 1.3 从平台取到门锁信息*");

					/*  从平台获取*/
					LockInfoList = response.getPayload();
					/* 赋值给临时用的 */
					TempLockInfoList = LockInfoList;

					Log.i(TAG, "** 1.4 设置蓝牙门锁mac地址*");

					/* 将扫描到的蓝牙mac地址赋值给对应的门锁  */
					final int tempMatch = ++matchGeneration;
					// The earlier matcher sees matchGeneration change and exits; only this thread
					// assigns addresses to the new list.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Runs every 200 ms so locks advertised after the list arrives still
							// get their BLE address, until the next list arrives or the activity
							// is destroyed.
							while (tempMatch == matchGeneration) {
								for (int k = 0; k < LockInfoList.size(); k++) {
									Iterator iterator = map.keySet().iterator();
									while (iterator.hasNext()) {
										String key = (String) iterator.next();
										String value = map.get(key);

										// Each lock's devmac must be non-null. A lock keeps the
										// first address matched, so a second device advertising
										// the same code does not replace it.
										if (LockInfoList.get(k).getDevmac().equals(value) && LockInfoList.get(k).getBlueMac() == null) {
											Log.i(TAG, "赋值");
											LockInfoList.get(k).setBlueMac(key);
										}
									}
								}
								try {
									// An interrupt is only logged and the loop keeps running; only
									// the generation check ends it.
									Thread.sleep(200);
								} catch (InterruptedException e) {
									ThrowableExtension.printStackTrace(e);
								}
							}
						}
					}).start();

					/* 显示出来 */
					LockAdapter = new LockAdapter();
					// The adapter reads TempLockInfoList, which was just set, so getCount never
					// sees null here.
					lv_lock_list.setAdapter(LockAdapter);
					// Pollers started by the previous adapter's rows stop; the new rows start
					// their own in getView.
					bluetoothPollGeneration++;
					connectPollGeneration++;
				}else {
					Log.i(TAG,"wrong");
				}
			}

			@Override
			public void onErrorResponse(InvocationError error) {
				lv_lock_list.onRefreshComplete();
				isRefrash = false;
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
				Log.i(TAG,"stackstrace:"+error.getStackTrace());
				Log.i(TAG,"message:"+error.getMessage());
				Log.i(TAG,"errortype:"+error.getErrorType());
			}
		});
	}

	/**
	 * 将白名单发送给平台
	 *
	 * @param devid
	 * @param lockstatus
	 * @param blueauth
	 * @param keyword
	 */
	private String sendWhiteList(int devid, String lockstatus, String blueauth, String keyword) {

		// The blueauth argument is not sent; devid, lockstatus and keyword go to the platform.
		LockApiHelper.sendWhiteList(new Listener<Response<Lockcommand>>() {
			@Override
			public void onResponse(Response<Lockcommand> response) {
				Log.i(TAG,"STEP4");
				Log.i(TAG,"***下发白名单回应***");
				// A null payload means no command, so the lock is not written and the dialog stays
				// hidden.
				if(response.getPayload()!=null){
					Log.i(TAG,"commmand:"+response.getPayload().getCommand());
					Log.i(TAG,"code:"+response.getCode());
					Log.i(TAG,"description:"+response.getDescription());
					/* 发送白名单到蓝牙 */
					CommandWhite=response.getPayload().getCommand();
					// The hex command is split and written on a background thread; on a successful
					// write that thread requests the open command next.
					sendWhiteListDataToBlue(CommandWhite);
					/* 显示正在开门的dialog */
					Opendialog.show();
				}else{
					Toast.makeText(getApplicationContext(), "开锁失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(InvocationError error) {
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
				Log.i(TAG,"message:"+error.getMessage());
				Log.i(TAG,"errortype:"+error.getErrorType());
				Command = "ERROE";
			}
		}, devid, lockstatus,keyword);
		return Command;
	}

	/**
	 * 发送开门命令
	 *
	 * @param devid
	 * @param lockstatus
	 * @param blueauth
	 * @param keyword
	 */
	private String getOpenCommand(int devid, String lockstatus, String blueauth, String keyword) {

		// Uses the same platform call as sendWhiteList; only lockstatus and keyword differ, as
		// chosen by the caller.
		LockApiHelper.sendWhiteList(new Listener<Response<Lockcommand>>() {
			@Override
			public void onResponse(Response<Lockcommand> response) {
				Log.i(TAG,"STEP6 ");
				Log.i(TAG,"***请求开锁指令***");
				// The dialog was shown in the whitelist step, so it is dismissed here before
				// returning.
				if (response.getPayload() == null) {
					Opendialog.dismiss();
					Toast.makeText(getApplicationContext(), "开锁失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Log.i(TAG,"commmand:"+response.getPayload().getCommand());
				Log.i(TAG,"code:"+response.getCode());
				Log.i(TAG,"description:"+response.getDescription());
				// The open command is written on the thread that delivers this response, not on a
				// new thread.
				CommandOpen=response.getPayload().getCommand();
				/* 发送开门数据给蓝牙报文所对应的指令 */
				sendOpenDoorDataToBlue(CommandOpen);
			}

			@Override
			public void onErrorResponse(InvocationError error) {
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
				Log.i(TAG,"message:"+error.getMessage());
				Log.i(TAG,"errortype:"+error.getErrorType());
				Command = "ERROE";
			}
		}, devid, lockstatus,keyword);
		return Command;
	}

	/**
	 * 往平台更新门锁状态
	 * @param devid
	 * @param command
	 */
	private void lockOperateUpdate(int devid,String command){
		// The response is only logged; the list is not refreshed from it.
		LockApiHelper.lockOperateUpdate(new Listener<Response<Lockcommand>>() {
			@Override
			public void onResponse(Response<Lockcommand> response) {
				Log.i(TAG,"***更新门锁状态***");
				Log.i(TAG,"code:"+response.getCode());
				Log.i(TAG,"description:"+response.getDescription());
			}

			@Override
			public void onErrorResponse(InvocationError error) {
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
				Log.i(TAG,"message:"+error.getMessage());
				Log.i(TAG,"errortype:"+error.getErrorType());
				Command = "ERROE";
			}
		}, devid,command);
	}

	/**
	 * Static so it can be built without the activity; the receiver compares the same four action
	 * strings.
	 */
	private static IntentFilter makeIntentFilter(){
		final IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.junkchen.blelib.ACTION_BLUETOOTH_DEVICE");
		intentFilter.addAction("com.junkchen.blelib.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.junkchen.blelib.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.junkchen.blelib.ACTION_SCAN_FINISHED");
		return intentFilter;
	}

	private BroadcastReceiver bleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.junkchen.blelib.ACTION_BLUETOOTH_DEVICE")) {

				String deviceName = intent.getStringExtra("name");
				String deviceAddress = intent.getStringExtra("address");
			} else if (intent.getAction().equals("com.junkchen.blelib.ACTION_GATT_CONNECTED")) {
				/* 步骤 2 */
				Log.i(TAG,"STEP2");
				// A connection marks every LockInfo with this BLE address as connecting, which the
				// open button and connection poller require.
				Log.i(TAG,"***广播监听 连接成功***");
				Log.i(TAG,intent.getStringExtra("address"));
				/* 修改连接状态 */
				changtoConnect(intent.getStringExtra("address"));
			} else if (intent.getAction().equals("com.junkchen.blelib.ACTION_GATT_DISCONNECTED")) {
				Log.i(TAG, "连接断开");
				Log.i(TAG, intent.getStringExtra("address"));
				// Clearing the flag makes the open button refuse until the lock connects again.
				changtoDisconnect(intent.getStringExtra("address"));
				mBleService.a(intent.getStringExtra("address"));
				// A disconnect ends any opening in progress, so the dialog is not left on screen.
				if (Opendialog.isShowing()) {
					Opendialog.dismiss();
				}
			} else if (intent.getAction().equals("com.junkchen.blelib.ACTION_SCAN_FINISHED")) {
				Log.i(TAG, "扫描结束");
			}
		}
	};

	/**
	 * @描述: 开门
	 */
	class LockAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			// The adapter is created only after TempLockInfoList is set, and a search only ever
			// swaps it for another list.
			return TempLockInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LockViewHolder Lockviewholder = null;

			// Rows are recycled; a reused view keeps its holder, whose pollToken then stops the
			// old row's poller.
			if (convertView == null) {
				convertView = View.inflate(DoorLockHomeActivity.this, R.layout.item_lock_list, null);
				Lockviewholder = new LockViewHolder(convertView);
				convertView.setTag(Lockviewholder);
			} else {
				Lockviewholder = (LockViewHolder) convertView.getTag();
			}

			Lockviewholder.room_name.setText(TempLockInfoList.get(position).getRoomname());
			// Only "01" shows the set icon; any other value, including null, restores the
			// background captured when the holder was built, so recycled rows do not keep another
			// lock's icon.
			if (TempLockInfoList.get(position).getDoorstatus() != null && TempLockInfoList.get(position).getDoorstatus().equals("01"))
				Lockviewholder.door_status.setBackgroundResource(R.drawable.door_s);
			else
				Lockviewholder.door_status.setBackgroundDrawable(Lockviewholder.doorBackground);

			if (TempLockInfoList.get(position).getLockstatus() != null && TempLockInfoList.get(position).getLockstatus().equals("01"))
				Lockviewholder.lock_status.setBackgroundResource(R.drawable.lock_s);
			else
				Lockviewholder.lock_status.setBackgroundDrawable(Lockviewholder.lockBackground);

			// Rssi up to 10 shows the low-signal icon and 11 to 20 the medium icon. Above 20 the
			// row's original background is restored.
			if (TempLockInfoList.get(position).getRssi() <= 10)
				Lockviewholder.lock_rssi.setBackgroundResource(R.drawable.signal_l);
			if (TempLockInfoList.get(position).getRssi() > 10 && TempLockInfoList.get(position).getRssi() <= 20)
				Lockviewholder.lock_rssi.setBackgroundResource(R.drawable.signal_m);
			if (TempLockInfoList.get(position).getRssi() > 20)
				Lockviewholder.lock_rssi.setBackgroundDrawable(Lockviewholder.rssiBackground);

			// Voltage up to 52 shows the low icon and 53 to 55 the medium icon. Above 55 the
			// row's original background is restored.
			if (TempLockInfoList.get(position).getVoltage() <= 52)
				Lockviewholder.lock_voltage.setBackgroundResource(R.drawable.electricity_l);
			if (TempLockInfoList.get(position).getVoltage() > 52 && TempLockInfoList.get(position).getVoltage() <= 55)
				Lockviewholder.lock_voltage.setBackgroundResource(R.drawable.electricity_m);
			if (TempLockInfoList.get(position).getVoltage() > 55)
				Lockviewholder.lock_voltage.setBackgroundDrawable(Lockviewholder.voltageBackground);

			// Trace: tap row 3 with nothing open sets clickPosition 3, clickSign -1, so this bind
			// expands row 3 and sets clickSign 3. Tapping row 3 again makes both equal, so the row
			// collapses and both reset to -1.
			if(clickPosition == position){
				Log.i(TAG, "clickPosition=" + position);
				if (clickSign == clickPosition) {
					Log.i(TAG, "clickPosition=" + position + "隐藏");
					Lockviewholder.lock_operate.setVisibility(View.GONE);
					Lockviewholder.lock_open.setBackgroundResource(R.drawable.bluetoothdoor_d);
					clickPosition = -1;
					clickSign = -1;
				} else {
					Log.i(TAG, "clickPosition=" + position + "展开");
					Lockviewholder.lock_operate.setVisibility(View.VISIBLE);
					clickSign = clickPosition;
				}
			}else{
				// Any other row is collapsed, including one left expanded by a recycled view.
				Lockviewholder.lock_operate.setVisibility(View.GONE);
			}

			final LockViewHolder viewHolder=Lockviewholder;
			// Each bind bumps the holder's token; a poller or handler captured from an earlier
			// bind sees a mismatch and stops or ignores its messages.
			final int pollToken = ++Lockviewholder.pollToken;
			// Captured at bind time so the poller keeps checking this row's lock even if
			// TempLockInfoList is swapped.
			final String pollDevmac = TempLockInfoList.get(position).getDevmac();
			// Created on the main thread during getView, so handleMessage updates the icon on the
			// main thread while the poller runs elsewhere.
			final Handler UIhandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (pollToken != viewHolder.pollToken) {
						return;
					}
					// Message 1 means the lock's code is currently in map, 2 that it is not.
					if (msg.what == 1) {
						viewHolder.lock_bluetooth.setBackgroundResource(R.drawable.bluetooth_s);
					}else if(msg.what == 2){
						viewHolder.lock_bluetooth.setBackgroundResource(R.drawable.buletooth_d);
					}

				}
			};
			Log.i(TAG, "position:" + position);
			// Every getView call starts another poller. It ends when its row is bound again or at
			// the next bluetoothPollGeneration increment.
			bluetoothStatusThread=new Thread(new Runnable() {
				@Override
				public void run() {
					// bluetoothPollGeneration acts as a generation counter. The poller keeps running
					// only while the counter still has the value it read at start. Incrementing
					// bluetoothPollGeneration therefore ends every poller started before the
					// increment.
					int startGeneration = bluetoothPollGeneration;
					while (startGeneration == bluetoothPollGeneration && pollToken == viewHolder.pollToken) {
						// containsValue scans every entry, so each poll costs time linear in the
						// number of scanned devices.
						if (map.containsValue(pollDevmac)){
							Message msg = new Message();
							msg.what = 1;
							UIhandler.sendMessage(msg);
						}else {
							Message msg = new Message();
							msg.what = 2;
							UIhandler.sendMessage(msg);
						}
						try {
							Thread.sleep(600);
						} catch (InterruptedException e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
				}
			});
			bluetoothStatusThread.start();

			final LockViewHolder viewHolder1=Lockviewholder;
			Lockviewholder.lock_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// notifyDataSetChanged only schedules a rebind; getView for this tap has not
					// run yet when the check below reads clickSign.
					clickPosition = position;
					LockAdapter.this.notifyDataSetChanged();

					// Bound to the main thread; it switches the open button between active and
					// inactive icons for the poller below.
					final Handler handler1 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 1) {
								viewHolder1.lock_open.setBackgroundResource(R.drawable.bluetoothdoor_s);
							} else if (msg.what == 2) {
								viewHolder1.lock_open.setBackgroundResource(R.drawable.bluetoothdoor_d);
							}
						}
					};

					// clickSign still names the row expanded before this tap, so tapping an
					// already expanded row starts no connection or poller.
					if (clickPosition != clickSign) {
						Log.i(TAG, "点击不同的item");

						// The BLE address is handed to the service only when the lock is not
						// already connecting and the matcher has found its address; otherwise no
						// request is made.
						if (!TempLockInfoList.get(position).isConnecting()) {
							if (TempLockInfoList.get(position).getBlueMac() != null) {
								mBleService.a(TempLockInfoList.get(position).getBlueMac());
							}

						}


						// Captures the LockInfo object, so the poller follows this lock even if
						// rows shift after a search.
						final LockInfo clickedLock = TempLockInfoList.get(position);
						connectStatusThread=new Thread(new Runnable() {
							@Override
							public void run() {
								// Stops at the next connectPollGeneration increment, the same way
								// the bluetooth-status poller stops.
								int startGeneration = connectPollGeneration;
								while (startGeneration == connectPollGeneration) {
									// The button shows active only when the lock is both
									// advertising and flagged connecting.
									if (map.containsValue(clickedLock.getDevmac())&&clickedLock.isConnecting()){
										Message msg = new Message();
										msg.what = 1;
										handler1.sendMessage(msg);
									}else {
										Message msg = new Message();
										msg.what = 2;
										handler1.sendMessage(msg);
									}
									try {
										Thread.sleep(600);
									} catch (InterruptedException e) {
										ThrowableExtension.printStackTrace(e);
									}
								}
							}
						});
						connectStatusThread.start();
					} else {
						Log.i(TAG, "点击相同的item");
					}
				}
			});



			viewHolder1.lock_open.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, "open:mac" + TempLockInfoList.get(position).getDevmac() + "是否开:" +getBlueStatus(TempLockInfoList.get(position).getDevmac()));
					// Opening is allowed only after the connected broadcast has flagged this lock;
					// otherwise the user is told to wait.
					if (getBlueStatus(TempLockInfoList.get(position).getDevmac())) {

						/* 步骤 1 发送 白名单 */
						Log.i(TAG,"STEP1");
						Log.i(TAG,"***devid***:"+TempLockInfoList.get(position).getDevid());
						Log.i(TAG,"***devmac***"+TempLockInfoList.get(position).getDevmac());
						Log.i(TAG,"***蓝牙mac***"+getKey(map,TempLockInfoList.get(position).getDevmac()));
						/* 请求将白名单数据发送到蓝牙 */
						devid=TempLockInfoList.get(position).getDevid();
						devmac=TempLockInfoList.get(position).getDevmac();
						// devmac goes in the blueauth slot and keyword is null for the whitelist
						// request.
						sendWhiteList(devid, "01",devmac , null);
					} else {
						ToastUtils.showLongToast("正在连接门锁，请稍后");
					}
				}
			});
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		class LockViewHolder {
			View itemView;
			TextView room_name;
			ImageView door_status;
			ImageView lock_status;
			ImageView lock_bluetooth;
			ImageView lock_rssi;
			ImageView lock_voltage;
			LinearLayout lock_operate;
			RelativeLayout lock_item;
			ImageView lock_open;
			Drawable doorBackground;
			Drawable lockBackground;
			Drawable rssiBackground;
			Drawable voltageBackground;
			/**
			 * volatile because poller threads read it while getView increments it on the main
			 * thread.
			 */
			volatile int pollToken;

			public LockViewHolder(View convertView) {
				itemView = convertView;
				room_name = (TextView) convertView.findViewById(R.id.room_name);
				door_status = (ImageView) convertView.findViewById(R.id.door_status);
				lock_status = (ImageView) convertView.findViewById(R.id.lock_status);
				lock_bluetooth = (ImageView) convertView.findViewById(R.id.lock_bluetooth);
				lock_rssi = (ImageView) convertView.findViewById(R.id.lock_rssi);
				lock_voltage = (ImageView) convertView.findViewById(R.id.lock_voltage);
				lock_operate = (LinearLayout) convertView.findViewById(R.id.ll_lock_operate);
				lock_item = (RelativeLayout) convertView.findViewById(R.id.ll_lock_item);
				lock_open = (ImageView) convertView.findViewById(R.id.iv_lock_open);
				// Original backgrounds from the layout are kept so getView can restore them when a
				// status falls outside the icon ranges.
				doorBackground = door_status.getBackground();
				lockBackground = lock_status.getBackground();
				rssiBackground = lock_rssi.getBackground();
				voltageBackground = lock_voltage.getBackground();
			}
		}
	}

	/**
	 * 绑定Service
	 */
	private void doBindService() {
		Intent bindIntent = new Intent(this, BleService.class);
		// BIND_AUTO_CREATE creates the service if needed; a false result leaves mIsBind false and
		// mBleService null.
		mIsBind = bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * 解绑
	 */
	private void doUnBindService() {
		if (mIsBind) {
			unbindService(serviceConnection);
			// Clearing both makes a second call a no-op.
			mBleService = null;
			mIsBind = false;
		}
	}

	/**
	 * 监听实例化
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to the library's binder type and the returned service object is
			// kept for every later BLE call.
			mBleService = ((BleService.a_2) service).a();
			if (mBleService != null) {
				// Listener setup is posted through ServiceHandler rather than run inline in this
				// callback.
				ServiceHandler.sendEmptyMessage(SERVICE_BIND);
			}
			// A false result only shows a toast; the service stays bound.
			if (!mBleService.a()) {
				ToastUtils.showToast("当前设备不支持蓝牙");
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Called when the service process ends unexpectedly; later uses of mBleService need a
			// new bind.
			mBleService = null;
			mIsBind = false;
		}
	};

	/**
	 * Lets the background whitelist writer show its timeout toast on the main thread through
	 * ToastHandler.
	 */
	public static final int SEND_WHITE_FAILED = 1;

	//在主线程中提示连接门锁超时
	private Handler ToastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SEND_WHITE_FAILED:
					ToastUtils.showToast("连接门锁超时，请重新操作");
					break;
			}
		}
	};

	/**
	 * Created as a field, so it runs on the thread that created the activity.
	 */
	private Handler ServiceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SERVICE_BIND:
					setBleServiceListener();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * 监听实现的回调
	 */
	private void setBleServiceListener() {

		mBleService.a(new com.intelligentlockblelib.pigcms.blelib.a_2.f() {
			@SuppressLint("NewApi")
			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				Log.i("dlk", "status=" + status);

				// On any other status nothing is collected and writeCh keeps its previous value.
				if (status == BluetoothGatt.GATT_SUCCESS) {
					Log.i("KKK", "sucess_discovered");
					if (data != null) {
						data.clear();
					}
					try {
						mBleService.c(true);
							/* 作服务的筛选,筛选自己想要的服务 */
						List<BluetoothGattService> gattServices = gatt.getServices();

						for (BluetoothGattService gattService : gattServices) {
							if (gattService != null && gattService.getUuid() != null) {
								// Service and characteristic are picked by fixed UUID strings; all
								// characteristics of the matching service go into data and the one
								// with the second UUID becomes writeCh. Exceptions during this
								// step are only logged.
								if ("0783b03e-8535-b5a0-7140-a304d2495cb7".equalsIgnoreCase(gattService.getUuid().toString())) {
									List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
									for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
										data.add(gattCharacteristic);
										Log.i("KKK", "value:" + gattCharacteristic.toString());
									}

									writeCh = gattService.getCharacteristic(UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cba"));

								}
							}
						}
					} catch (Exception e) {
						Log.i("dlk", "调用设置通知失败");
						Log.i("KKK", "getServiceFailed");
					}
				}
			}
		});

		mBleService.a(new com.intelligentlockblelib.pigcms.blelib.a_2.d() {
			@Override
			public void onNotifyChange(final BluetoothGatt gatt, int status) {

				final BluetoothGattCharacteristic character =
						gatt.getService(UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7"))
								.getCharacteristic(UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cba"));
				try {
					// A fixed string value is set on the characteristic before it is handed to the
					// service on a new thread.
					character.setValue("AB12");

					new Thread(new Runnable() {
						@Override
						public void run() {
							mBleService.a(character);
							Log.i(TAG, "STEP3");
							Log.i(TAG, "***connectSuccess***");
							// Requires at least two characteristics in data; the second one
							// replaces the writeCh chosen during discovery.
							writeCh = data.get(1);
						}
					}).start();
				} catch (Exception e) {
					Log.i(TAG, "getServiceFailed");
					Log.i("KKK", "getServiceFailed");
					Log.i("dlk", "dlk20170820 getServiceFailed ");
				}
			}

		});

		mBleService.a(new com.intelligentlockblelib.pigcms.blelib.a_2.e() {
			@Override
			public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
				Log.i("KKK", "onReadRemoteRssi: rssi = " + rssi);
			}
		});

		mBleService.a(new com.intelligentlockblelib.pigcms.blelib.a_2.b_2() {
			@Override
			public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			}

			@Override
			public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
				characteristic.getStringValue(0);
				// The raw bytes are reported as hex under devid, the lock last opened from this
				// screen.
				byte[] dProc = characteristic.getValue();
				Log.i(TAG,"蓝牙返回的消息:"+DoorLockUtils.bytesToHexString(dProc));
				/*发送开门返回报文到平台*/
				lockOperateUpdate(devid,DoorLockUtils.bytesToHexString(dProc));
			}

			@Override
			public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			}


		});

	}

	public void sendWhiteListDataToBlue(String command){
		Log.i(TAG,"STEP5 ");
		Log.i(TAG,"***发送下发白名单命令到蓝牙*** "+command);
		byte[] bb = DoorLockUtils.hex2byte(command);
		/* 启动新的线程将白名单发送到蓝牙 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Chunk count is the length divided by 20, rounded up: 45 bytes gives 2 plus 1, so
				// 3 chunks. An empty command gives 0 chunks, no writes and no open request.
				int lenth = bb.length / 20;
				if (bb.length % 20 != 0)
					lenth += 1;
				for (int i = 0; i < lenth; i++) {
					byte[] mybyte = null;
					if ((i + 1) != lenth) {
						mybyte = new byte[20];
					} else {
						// The last chunk holds what remains: for 45 bytes, 45 - 2 * 20 = 5; for 40
						// bytes it is a full 20.
						mybyte = new byte[bb.length - (i * 20)];
					}
					for (int j = 0; j < mybyte.length; j++) {
						mybyte[j] = (byte) bb[20 * i + j];
					}
				/* 判断特征值属性 */
					int n1 = writeCh.getProperties();
					// With PROPERTY_WRITE the chunk is written with response; otherwise it falls
					// back to a write without response, which does not set sendWhiteSuccess.
					if ((n1 & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
						writeCh.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
						writeCh.setValue(mybyte);
						if (mBleService.a(writeCh)) {
							sendWhiteSuccess = true;
						} else {
							Log.i(TAG,"***发送下发白名单命令到蓝牙*** 发送失败1");
							Opendialog.dismiss();
							// This runs off the main thread, so the toast is posted through
							// ToastHandler; remaining chunks are abandoned.
							ToastHandler.sendEmptyMessage(SEND_WHITE_FAILED);
							return;
						}

					} else {
						Log.i("dlk", "dlk20171101 WRITE_TYPE_NO_RESPONSE");
						writeCh.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
						writeCh.setValue(mybyte);
						if (mBleService.a(writeCh)) {
							/* 发送白名单成功 */
						} else {
							Log.i(TAG,"***发送下发白名单命令到蓝牙*** 发送失败2");
							Opendialog.dismiss();
							ToastHandler.sendEmptyMessage(SEND_WHITE_FAILED);
							return;
						}
					}
				}
				/* 发送开门命令 */
				/* 只有在发送白名单后才请求开门 */
				if (sendWhiteSuccess) {
					// Uses the devid and devmac stored by the open click, since this thread has no
					// row context.
					getOpenCommand(devid, "03", devmac, "01");
				}
				sendWhiteSuccess = false;
			}
		}).start();
	}

	public void sendOpenDoorDataToBlue(String command){
		Log.i(TAG,"STEP7 ");
		Log.i(TAG,"***发送开锁命令到蓝牙*** "+command);
		byte[] bb = DoorLockUtils.hex2byte(command);
		// Same 20-byte chunking as the whitelist writer, but this runs on the caller's thread
		// without a new thread.
		int lenth = bb.length / 20;
		if (bb.length % 20 != 0)
			lenth += 1;
		for (int i = 0; i < lenth; i++) {
			byte[] mybyte = null;
			if ((i + 1) != lenth) {
				mybyte = new byte[20];
			} else {
				mybyte = new byte[bb.length - (i * 20)];
			}
			for (int j = 0; j < mybyte.length; j++) {
				mybyte[j] = (byte) bb[20 * i + j];
			}
			Log.i(TAG,"***发送开锁命令到蓝牙 分割后*** "+DoorLockUtils.bytesToHexString(mybyte));
			/* 判断特征值属性 */
			int n1 = writeCh.getProperties();
			if ((n1 & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
				writeCh.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
				writeCh.setValue(mybyte);
				// The success toast and dismissal run after each chunk written on the
				// PROPERTY_WRITE path; the no-response path leaves the dialog to a later
				// disconnect.
				if (mBleService.a(writeCh)) {
				/* 发送开门命令成功 */
					ToastUtils.showToast("房门已打开");
					Opendialog.dismiss();
				} else {
					Log.i(TAG,"***发送开锁命令到蓝牙*** 发送失败1");
					Opendialog.dismiss();
					ToastUtils.showToast("连接门锁超时，请重新操作");
					return;
				}
			} else {
				Log.i("dlk", "dlk20171101 WRITE_TYPE_NO_RESPONSE");
				writeCh.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
				writeCh.setValue(mybyte);
				if (mBleService.a(writeCh)) {
				/* 发送开门命令成功 */

				} else {
					Log.i(TAG,"***发送开锁命令到蓝牙*** 发送失败2");
					Opendialog.dismiss();
					ToastUtils.showToast("连接门锁超时，请重新操作");
					return;
				}
			}
		}
	}



	public void changtoConnect(String bluMac) {
		Log.i(TAG,"bluMac:"+bluMac);
		// Both lists are updated because TempLockInfoList may be the search result list; when both
		// name one list the same entries are simply set twice. A null address matches nothing.
		for (int i = 0; i < TempLockInfoList.size(); i++) {
			Log.i(TAG,"bluMac:"+bluMac+"list:"+TempLockInfoList.get(i).getBlueMac());
			if (TempLockInfoList.get(i).getBlueMac() != null && TempLockInfoList.get(i).getBlueMac().equals(bluMac)) {
				TempLockInfoList.get(i).setConnecting(true);
				Log.i(TAG,"connect:bluMac:"+bluMac +"devMac:"+TempLockInfoList.get(i).getDevmac()+  TempLockInfoList.get(i).isConnecting());
			}
		}

		for (int i = 0; i < LockInfoList.size(); i++) {
			Log.i(TAG,"bluMac:"+bluMac+"list:"+LockInfoList.get(i).getBlueMac());
			if (LockInfoList.get(i).getBlueMac() != null && LockInfoList.get(i).getBlueMac().equals(bluMac)) {
				LockInfoList.get(i).setConnecting(true);
				Log.i(TAG,"connect:bluMac:"+bluMac +"devMac:"+LockInfoList.get(i).getDevmac()+  LockInfoList.get(i).isConnecting());
			}
		}

	}

	public void changtoDisconnect(String bluMac) {
		// Mirrors changtoConnect, clearing the connecting flag on every entry with this BLE
		// address.
		for (int i = 0; i < TempLockInfoList.size(); i++) {
			if (TempLockInfoList.get(i).getBlueMac() != null && TempLockInfoList.get(i).getBlueMac().equals(bluMac)) {
				TempLockInfoList.get(i).setConnecting(false);
				Log.i(TAG,"disconnect:bluMac:"+bluMac +"devMac:"+TempLockInfoList.get(i).getDevmac()+  TempLockInfoList.get(i).isConnecting());
			}
		}

		for (int i = 0; i < LockInfoList.size(); i++) {
			if (LockInfoList.get(i).getBlueMac() != null && LockInfoList.get(i).getBlueMac().equals(bluMac)) {
				LockInfoList.get(i).setConnecting(false);
				Log.i(TAG,"disconnect:bluMac:"+bluMac +"devMac:"+LockInfoList.get(i).getDevmac()+  LockInfoList.get(i).isConnecting());
			}
		}

	}

	public boolean getBlueStatus(String devMac) {
		boolean IsConnected = false;
		// Searches only the visible list; the last entry with this devmac decides, and no match
		// yields false.
		for (int i = 0; i < TempLockInfoList.size(); i++) {
			if (TempLockInfoList.get(i).getDevmac().equals(devMac)) {
				IsConnected = TempLockInfoList.get(i).isConnecting();
			}
		}
		return IsConnected;
	}

	private void set_DoorSearch_TextChanged() {
		mEtSearchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing before the first list arrives does nothing; LockInfoList and LockAdapter
				// are set in the same response, so the adapter exists past this check.
				if (LockInfoList == null) {
					return;
				}
				/* 修改先前监听的状态 */
				if(bluetoothStatusThread!=null){
					// Ends the current row pollers; the rebind from notifyDataSetChanged starts
					// new ones for the rows now shown.
					bluetoothPollGeneration++;
				}
				if(connectStatusThread!=null){
					connectPollGeneration++;
				}

				// Cleared before refilling; if TempLockInfoList already points at this buffer the
				// visible list is empty until the loop adds matches.
				TempLockInfoList2.clear();
				// An empty or whitespace-only query restores the full list.
				if (s.toString().trim().equals("")) {
					TempLockInfoList = LockInfoList;
				} else {

					for (int i = 0; i < LockInfoList.size(); i++) {
						Log.i(TAG, LockInfoList.get(i).getRoomname());
						// Case-sensitive substring match on the trimmed query: "30" matches room
						// "A301".
						if (LockInfoList.get(i).getRoomname().contains(s.toString().trim())) {
							if (LockInfoList.get(i) != null)
								TempLockInfoList2.add(LockInfoList.get(i));
						}
					}
					TempLockInfoList = TempLockInfoList2;
				}
				LockAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Each byte becomes two lowercase hex digits: -1 becomes 255 then "ff", and 5 becomes "05"
	 * thanks to the padding zero.
	 */
	private static String parseBinary2Str(byte[] bytes) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int tmp = bytes[i] & 0xFF;
			if (tmp < 0x10) {
				buffer.append("0");
			}
			buffer.append(Integer.toHexString(tmp));
		}
		return buffer.toString();
	}

	/**
	 * Returns the key of the last entry with this value in map iteration order, or "" when
	 * none matches.
	 */
	private static String getKey(Map<String, String> map, String value) {
		String key = "";
		for (Map.Entry<String, String> entry : map.entrySet()) {
			key = value.equals(entry.getValue()) ? entry.getKey() : key;
		}
		return key;
	}

	public OnRefreshListener bluetoothRefreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// isRefrash blocks a second request while one is pending. It is cleared when the
			// response or error arrives.
			if (!isRefrash) {
				isRefrash = true;
				requestBluetoothLockList();
			}


		}
	};
	private void verifyIfRequestPermission() {
		// On API 18 and above the location permission is checked first; without it the user gets
		// either a toast or a request for coarse and fine location, and the service call runs only
		// when it is already granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Log.i(TAG, "onCreate: checkSelfPermission");
			//判断用户是否同意了权限
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				Log.i(TAG, "onCreate: Android 6.0 动态申请权限");
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
					Log.i(TAG, "*********onCreate: shouldShowRequestPermissionRationale**********");
					Toast.makeText(this, "只有允许访问位置才能搜索到蓝牙设备", Toast.LENGTH_SHORT).show();
				} else {
					//申请位置权限
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
				}
			}else {
				//开始搜索蓝牙设备
				Log.i(TAG, "正在扫描");

				mBleService.a(true,true,5000L);

			}
		}else {
			Log.i(TAG, "正在扫描");

			mBleService.a(true,true,5000L);
		}
	}


	/**
	 * 触发重启界面
	 */
	private void reStartActivity() {
		// Reuses the launching intent; finishing first and starting again gives a fresh instance
		// whose onCreate scans and binds again.
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	private void permissionsPrompt(String message, String notifyName) {
		// getStatus defaults to true, so the notice shows until the positive button stores false
		// under this key; dismissing it any other way shows it again next time.
		if (getStatus(this, notifyName)) {
			AlertDialogHelper.createAlertBuilder(this).setMessage(message).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					saveStatus(DoorLockHomeActivity.this, notifyName);
				}
			}).show();
		}
	}
	public void saveStatus(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("notify_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Stores false, meaning the notice has been acknowledged; commit writes synchronously
		// before returning.
		editor.putBoolean(key, false);
		editor.commit();
	}

	public boolean getStatus(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("notify_status", Context.MODE_PRIVATE);
		// A missing key reads as true, so a fresh install shows the notice.
		boolean status = sp.getBoolean(key, true);
		return status;
	}

}
