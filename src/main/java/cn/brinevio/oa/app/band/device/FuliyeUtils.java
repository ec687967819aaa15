/*
 * Drives a band over a vendor BLE library: pairing, reading battery level and firmware version,
 * and exchanging hex APDU commands with its secure element. The callback installed by getInstance
 * reads each incoming map by its "head" value and turns it into static state: battery and version,
 * channel on/off, the APDU reply, and the connection flag. Pairing and connecting block in
 * Looper.loop until myhand throws, either after a device-info reply or when the delayed timeout
 * task fires. Channel and APDU calls instead spin on one worker thread until the callback sets
 * done, giving up after 20 seconds.
 */
package cn.brinevio.oa.app.band.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.band.util.Constant;

import com.veltedor.protocol.card.core.BleConfig;
import com.veltedor.protocol.card.core.BleUtil;
import com.veltedor.protocol.lib.service.BleService;
import com.veltedor.protocol.lib.util.BluetoothCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@SuppressLint("NewApi")
public class FuliyeUtils implements DeviceUtils, Constant {
	/**
	 * Set by the connect-state callback or by the timeout task's state check; pair and conn judge
	 * success on it once their wait ends.
	 */
	static boolean con = false;
	static String version = "";
	static boolean setTime = false;
	private Context mContext;
	/**
	 * Battery level from the device-info reply, bucketed by queryQuantity.
	 */
	private static int Quantity;
	String mac = "";
	public static FuliyeUtils Instance;
	public static BleUtil bleutil;
	/**
	 * The library object and its callback are created only when BleUtil.getInstance() returns
	 * null; later calls reuse the existing one.
	 */
	public static FuliyeUtils getInstance() {
		BleService.context = MainApplication.getContext();
		if (BleUtil.getInstance()==null) {
			bleutil = new BleUtil(MainApplication.getContext());
			bleutil.setCallback(new BluetoothCallback() {

				@Override
				public void getBluetoothData(Map<String, String> map) {
					System.out.println("收到数据===" + map);				
					// The "head" entry selects the reply type; a map without it throws
					// NullPointerException here.
					String head = map.get("head").toString();
					if (head.equals("getDeviceInfo")) {
						// The pending timeout is cancelled before the wait is released, so it
						// cannot fire a second message afterwards.
						clearTimeOut();
						mCheckTimeOut = false;
						Quantity = Integer.parseInt(map.get("level").toString());
						version = map.get("version").toString();
						// Message 0 makes myhand throw, which ends the Looper.loop wait in
						// getDeviceInfo.
						myhand.sendEmptyMessage(0);
					} else if (head.equals("SEPowerState")) {
						mCheckTimeOut = false;
						if (map.get("result").toString().equals("Success")) {
							channelFlag = true;
						} else {							
							channelFlag = false;
						}
						// done is written last, after channelFlag, so the spinning worker reads
						// the updated flag.
						done = true;
					} else if (head.equals("SendAPDU")) {
						mCheckTimeOut = false;
						// Spaces are removed so the reply is one hex string, e.g. "AB CD" becomes
						// "ABCD".
						apduResult = map.get("result").toString().replace(" ", "");						
						done = true;
					} else if (head.equals("setSyncTime")) {
						setTime = true;
						System.out.println("同步时间完成");
					}
				}

				public void getDeviceForScan(BluetoothDevice device, int rssi) {

				}

				@Override
				public void getBluetoothConnectState(int s) {
					// State 1 means connected; any other value only logs and leaves con unchanged.
					if (s == 1) {
						System.out.println("=已连接=");
						mCheckTimeOut = false;
						con = true;
					} else {
						System.out.println("=已断开=");
					}

				}

				public void getBluetoothRSSI(int rssi, int s) {

				}

			});

		}else{
			bleutil = (BleUtil)BleUtil.getInstance();
		}

		BleUtil.getInstance();
		BleConfig.mode = 1;	
		if (Instance == null) {
			try {
				Instance = new FuliyeUtils();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return Instance;
	}

	private static BandDevice mBandDevice;
	private static boolean channelFlag;
	private static String apduResult;
	private BluetoothAdapter.LeScanCallback mLeScanCallback;
	static String cmdHead = "";
	/**
	 * Message 0 throws a plain RuntimeException and message 1 throws one wrapping a
	 * TimeoutException. When the waiting code runs on the main thread, that throw leaves
	 * Looper.loop and reaches the catch blocks in pair and conn.
	 */
	private static Handler myhand = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("收到消息" + msg.what);
			switch (msg.what) {
			case 0:// 通信完毕
				throw new RuntimeException();
			case 1:// 运行超时
				try {
					throw new TimeoutException();
				} catch (TimeoutException e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				}
			default:
				break;
			}
		}
	};
	// 创建一个核心线程数为1的线程池
	private static ExecutorService mExecutor = Executors
			.newSingleThreadExecutor();
	/**
	 * Volatile because the BLE callback sets it while a worker thread spins on it.
	 */
	private static volatile boolean done = false;
	private static Boolean mCheckTimeOut = true;
	/**
	 * For a connect wait it checks the library's live state, so a link that came up without a
	 * state callback still counts as success (message 0). Every other wait, or no link, gets
	 * message 1.
	 */
	private static Runnable TimeOutThread = new Runnable() {
		@Override
		public void run() {
			System.out.println("==操作超时===");
			mtimeout = true;
			mCheckTimeOut = false;
			if (cmdHead.equals("connect")) {
				cmdHead = "";
				con = bleutil.getState();
				if (con) {
					myhand.sendEmptyMessage(0);
				} else {
					myhand.sendEmptyMessage(1);
				}
			} else {
				myhand.sendEmptyMessage(1);
			}
		}
	};
	private static Handler mHandler = new Handler();
	/**
	 * Bound on each channel or APDU round trip: 20000 ms.
	 */
	private int TimeOutPeroid = 20 * 1000;
	private static Boolean mtimeout = false;
	/**
	 * Delay before TimeOutThread fires for connect and device-info waits: 5000 ms.
	 */
	private int TimeOutConnected = 5 * 1000;

	// 取消超时检测
	private static void clearTimeOut() {
		// Removing the posted task keeps a late timeout from throwing into a later wait.
		mHandler.removeCallbacks(TimeOutThread);
		mtimeout = false;
		mCheckTimeOut = false;
	}

	// 开始超时检测
	private void startTimeOut() {
		mCheckTimeOut = true;
		mHandler.postDelayed(TimeOutThread, TimeOutConnected);
	}

	public void scan(final Context context,
			BluetoothAdapter.LeScanCallback callback) {
		mContext = context;
		mLeScanCallback = callback;
		// LE scanning through BluetoothManager needs API 18; below that the call does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BluetoothAdapter adapter;
			BluetoothManager manager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			adapter = manager.getAdapter();
			adapter.startLeScan(callback);
		}
	}

	public void stopScan() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BluetoothAdapter adapter;
			// mContext and the callback come from the last scan call, so stopScan only works after
			// scan.
			BluetoothManager manager = (BluetoothManager) mContext
					.getSystemService(Context.BLUETOOTH_SERVICE);
			adapter = manager.getAdapter();
			adapter.stopLeScan(mLeScanCallback);
		}

	}

	public static BandDevice getDevice() {
		return mBandDevice;
	}

	// 配对
	public void pair(final BandDevice bandDevice, final Handler handler) {
		// Kept statically so getDevice returns the paired band. Each wait gets its own timeout:
		// one before connecting, another before requesting device info.
		mBandDevice = bandDevice;

		mac = bandDevice.getMac();
		startTimeOut();
		try {
			connect(bandDevice, handler);
		} catch (TimeoutException e) {
			System.out.println("运行超时" + con);
			handler.sendEmptyMessage(-106);
		} catch (RuntimeException rte) {
			System.out.println("运行结果" + con);
		}
		if (con) {
			try {
				startTimeOut();
				getDeviceInfo();
			} catch (TimeoutException e) {
				System.out.println("运行超时" + version);
				handler.sendEmptyMessage(-106);
			} catch (RuntimeException rte) {
				System.out.println("运行结果" + version);
			}

			// The serial number is the MAC without colons, e.g. "AA:BB:CC:DD:EE:FF" gives
			// "AABBCCDDEEFF". If the info wait fails, version keeps its previous value but the
			// device is still saved.
			mBandDevice.setSerNum(bandDevice.getMac().replace(":", ""));
			mBandDevice.setVersion(version);
			getDevice().save();
			handler.sendEmptyMessage(22);
		} else {
			handler.sendEmptyMessage(-106);
		}
	}

	// 查询
	@Override
	public int queryQuantity() {
		// Battery buckets: 80 gives 4, 60 gives 3, 30 gives 2, 25 or 10 gives 1, and 1 or below
		// gives -1.
		int qty = 1;
		if (Quantity > 75) {
			qty = 4;
		} else if (Quantity > 50) {
			qty = 3;
		} else if (Quantity > 25) {
			qty = 2;
		} else if (Quantity <= 1) {
			qty = -1;
		}
		return qty;
	}

	@Override
	public void conn(final BandDevice bandDevice, final Handler handler) {
		// Same sequence as pair, but the connect wait gets mHandler, nothing is saved, and the
		// caller gets 24 or -101.
		mBandDevice = bandDevice;

		startTimeOut();
		try {
			connect(bandDevice, mHandler);
		} catch (TimeoutException e) {
			System.out.println("conn-运行超时" + con);
			handler.sendEmptyMessage(-101);
		} catch (RuntimeException rte) {
			System.out.println("conn-运行结果" + con);
		}
		if (con) {
			try {
				startTimeOut();
				getDeviceInfo();
			} catch (TimeoutException e) {
				System.out.println("version-运行超时" + version);
			} catch (RuntimeException rte) {
				System.out.println("version-运行结果" + version);
			}
			mBandDevice.setSerNum(bandDevice.getMac().replace(":", ""));
			mBandDevice.setVersion(version);
			handler.sendEmptyMessage(24);
		} else {
			handler.sendEmptyMessage(-101);
		}

	}

	@Override
	public void disConn() {
		bleutil.disconnect();
	}

	@Override
	public boolean getConnStatus() {
		return bleutil.getState();
	}

	@Override
	public boolean openChannel() {
		// Closing first means each open starts from the off state; the close result is ignored.
		closeChannel();
		boolean TempflagT = true;
		Callable<Boolean> Tempcallable = new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				done = false;
				bleutil.sendByte(1);
				// Spins until the power-state reply sets done, or until cancel(true) interrupts
				// this worker.
				while (!done && !Thread.currentThread().isInterrupted()) {
				}
				return channelFlag;
			}
		};

		Future<Boolean> Temppfuture = mExecutor.submit(Tempcallable);
		try {
			boolean result = Temppfuture.get(TimeOutPeroid,
					TimeUnit.MILLISECONDS);
			TempflagT = result;
		} catch (InterruptedException e) {
			TempflagT = false;
			e.printStackTrace();
		} catch (ExecutionException e) {
			TempflagT = false;
			e.printStackTrace();
		} catch (TimeoutException e) {
			TempflagT = false;
			e.printStackTrace();
		}
		// Cancelling interrupts a worker still spinning after a timeout, freeing the single
		// executor thread for the next command.
		Temppfuture.cancel(true);
		return TempflagT;
	}

	@Override
	public String send(final String sapdu) {
		Callable<String> Tempcallable = new Callable<String>() {
			@Override
			public String call() throws Exception {
				// Cleared before sending so the flag left true by the previous reply does not end
				// this wait at once.
				done = false;
				bleutil.sendBytes(HexString2Bytes(sapdu));
				while (!done && !Thread.currentThread().isInterrupted()) {
				}

				return apduResult;
			}
		};

		Future<String> Temppfuture = mExecutor.submit(Tempcallable);
		try {
			String result = Temppfuture.get(TimeOutPeroid,
					TimeUnit.MILLISECONDS);
			return result;
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Each failure path returns the fixed reply "6F00" instead of throwing.
			return "6F00";
		} catch (ExecutionException e) {
			e.printStackTrace();
			return "6F00";
		} catch (TimeoutException e) {
			e.printStackTrace();
			Temppfuture.cancel(true);
			return "6F00";
		}
	}

	@Override
	public List<String> send(List<String> list) {
		List<String> result = new ArrayList<String>();
		// If the channel cannot be opened, each command gets "6F00", keeping one result per input.
		// An empty list yields an empty list, though the channel may still be opened.
		if (!channelFlag) {
			if (!openChannel()) {
				for (int i = 0; i < list.size(); i++) {
					result.add("6F00");
				}
				return result;
			}
		}

		int sendSize = list.size();
		for (int i = 0; i < sendSize; i++) {
			String command = list.get(i);
			System.out.println("发送指令=====：" + command);
			String reply = send(command);
			// Records the reply that send() returns.
			result.add(reply);
			System.out.println("返回指令=====：" + reply);
		}

		return result;
	}

	@Override
	public boolean closeChannel() {
		boolean TempflagT = true;
		Callable<Boolean> Tempcallable = new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				done = false;
				bleutil.sendByte(0);
				while (!done && !Thread.currentThread().isInterrupted()) {
				}
				// The result is read before channelFlag is cleared, so the next send(List) reopens
				// the channel.
				boolean closed = channelFlag;
				channelFlag = false;
				return closed;
			}
		};

		Future<Boolean> Temppfuture = mExecutor.submit(Tempcallable);
		try {
			boolean result = Temppfuture.get(TimeOutPeroid,
					TimeUnit.MILLISECONDS);
			TempflagT = result;
		} catch (InterruptedException e) {
			TempflagT = false;
			e.printStackTrace();
		} catch (ExecutionException e) {
			TempflagT = false;
			e.printStackTrace();
		} catch (TimeoutException e) {
			TempflagT = false;
			e.printStackTrace();
		}
		Temppfuture.cancel(true);
		return TempflagT;
	}

	// 获取手环信息
	private void getDeviceInfo() throws TimeoutException, RuntimeException {
		// cmdHead tells TimeOutThread which wait is active; only "connect" gets the live-state
		// check.
		cmdHead = "getDeviceInfo";
		bleutil.sendStatusRequest();
		Looper.loop();
	}

	// 发送APDU指令
	private void SendAPDU(String apdu) throws TimeoutException,
			RuntimeException {
		// Waits like getDeviceInfo but posts no timeout of its own.
		bleutil.sendBytes(HexString2Bytes(apdu));
		Looper.loop();
	}

	private void SEPowerState(int SEPowerState) throws TimeoutException,
			RuntimeException {
		bleutil.sendByte(SEPowerState);
		Looper.loop();
	}

	private void connect(BandDevice bandDevice, Handler handler)
			throws TimeoutException, RuntimeException {
		setTime = false;
		cmdHead = "connect";
		// cmdHead "connect" lets the timeout task fall back to the library's live state.
		bleutil.sendHex(bandDevice.getMac());
		Looper.loop();
	}

	private void connect(String bandDevice) throws TimeoutException,
			RuntimeException {
		setTime = false;
		bleutil.sendHex(bandDevice);
		Looper.loop();
	}


	private void waitTime() throws TimeoutException, RuntimeException {
		Looper.loop();
	}

	public static byte[] HexString2Bytes(String src) {
		// Each pair of characters becomes one byte, high nibble first: "0A1F" yields {0x0A, 0x1F}.
		// An odd trailing character is dropped.
		byte[] ret = new byte[src.length() / 2];

		int index = 0;
		for (int i = 0; i < ret.length; ++i) {
			char high = src.charAt(index++);
			char low = src.charAt(index++);
			ret[i] = (byte) ((parse(high) << 4) | parse(low));
		}

		return ret;
	}

	// 单个十六进制字符转为数值
	private static int parse(char c) {
		// Both letter cases map the same, 'f' and 'F' to 15, and the & 0x0f mask keeps every
		// result in 0..15.
		if (c >= 'a')
			return (c - 'a' + 10) & 0x0f;
		if (c >= 'A')
			return (c - 'A' + 10) & 0x0f;
		return (c - '0') & 0x0f;
	}
}
