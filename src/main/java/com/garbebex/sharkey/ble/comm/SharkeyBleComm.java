/*
 * Singleton that drives one BLE device by framing outgoing commands, reassembling incoming
 * responses and running the connection state machine. Commands go through trySend(SharkeyCmd), are
 * optionally encoded and are written in 20-byte chunks. Packets come back through
 * BleResponseHandler, are joined up to the length in their header, are optionally decoded and are
 * handed to the registered listener. State requests go through trySend(OtaTransport):
 * prepareConnState may defer a throttled start to the task thread, tryConnState applies the
 * transition rules, commitConnState stamps the state, and the executor runs its send.
 */
package com.garbebex.sharkey.ble.comm;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;

import com.garbebex.sharkey.command.BleConnection;
import com.garbebex.sharkey.command.BleDataListener;
import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.protocol.crypto.Decoder;
import com.garbebex.sharkey.protocol.crypto.Encoder;
import com.garbebex.sharkey.protocol.crypto.KeyProvider;
import com.garbebex.sharkey.command2.SpeedResp;
import com.garbebex.sharkey.device.BleDeviceInfo;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.ota.transport.OtaTransport;
import com.garbebex.sharkey.connection.state.BaseState;
import com.garbebex.sharkey.connection.state.BleClosedState;
import com.garbebex.sharkey.connection.state.ConnectedState;
import com.garbebex.sharkey.connection.state.ExceptionDisConnectState;
import com.garbebex.sharkey.connection.state.IdleState;
import com.garbebex.sharkey.connection.state.ManualDisConnectState;
import com.garbebex.sharkey.connection.state.PreStartConnectState;
import com.garbebex.sharkey.connection.state.StartConnectState;
import com.garbebex.sharkey.ble.BleCommunicator;
import com.garbebex.sharkey.ble.link.BleConnCallback;
import com.garbebex.sharkey.ble.link.BleDataCallback;
import com.garbebex.sharkey.ble.link.BleLink;
import com.garbebex.sharkey.event.ble.BleStatusEvent;
import com.garbebex.sharkey.event.ble.BluetoothOnEvent;
import com.garbebex.sharkey.command.impl.CommandWithData;
import com.garbebex.sharkey.event.ble.ConnectFailedEvent;
import com.garbebex.sharkey.command.impl.Counter;
import com.garbebex.sharkey.command.impl.Dispatchable;
import com.garbebex.sharkey.event.ble.SpeedModeEvent;
import com.garbebex.sharkey.crypto.BluetoothUtil;
import com.garbebex.sharkey.crypto.ByteUtils2;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyBleComm implements BleConnection {
	private static final Logger LOG = LoggerFactory.getLogger(SharkeyBleComm.class
			.getSimpleName());
	private static final Object deviceLock = new Object();
	private static final Object eventLock = new Object();
	private static DeviceInfo device;
	private static SharkeyBleComm instance;
	/**
	 * Loaded from KeyProvider in the constructor and reloaded on demand by getActiveFrame when
	 * null or empty.
	 */
	private static byte[] activeFrame;
	private final Object connLock = new Object();
	private final Object stateLock = new Object();

	/**
	 * Holds the bytes of the response frame being assembled, while respExpectedLen holds the total
	 * length its header promised; clearRespBuffer resets both together.
	 */
	private byte[] respBuffer;
	private OtaTransport connState = new IdleState();
	/**
	 * Last connection code handled by updateConnStatus: 0 when there is no device, otherwise the
	 * device's link type.
	 */
	private static int connStatus = 0;
	private BluetoothAdapter bluetoothAdapter;
	private BleTaskThread taskThread;
	private int respExpectedLen = 0;
	private BleDataListener responseListener;
	private Encoder cmdEncoder;
	private Decoder safeDecoder;
	private final Object sendLock = new Object();
	private static final int CHUNK_SIZE = 20;
	private BleCommunicator bleDriver;
	private ScheduledExecutorService scheduler;
	private ExecutorService executor;

	class BleResponseHandler implements BleDataCallback {
		/**
		 * An empty buffer means a new frame, and a first packet shorter than 5 bytes is dropped.
		 * Byte 4 gives the payload length, plus a 5-byte header; when byte 4 is 0xff, bytes 5
		 * (low) and 6 (high) give it instead, plus a 7-byte header. Later packets are appended
		 * until the exact length is reached, and an overshoot drops the frame.
		 */
		@Override
		public void onResponse(byte[] raw) {
			LOG.debug("receive ble response:{}", ByteUtils2.toHex(raw));
			if (ArrayUtils.isEmpty(respBuffer)) {
				if (raw == null || raw.length < 5) {
					LOG.error("resHex for ble too short!!!");
					return;
				}

				if (raw[3] != 1) {
					clearRespBuffer();
					LOG.error("Resp for dev data dir error!");
				}

				if (raw[4] == (byte) 0xff) {
					// Example: bytes 5 and 6 of 0x2c and 0x01 give 0x012c = 300, so the frame is
					// 307 bytes.
					respExpectedLen = (raw[6] & 0xff) << 8 | raw[5] & 0xff;
					respExpectedLen = respExpectedLen + 7;
				} else {
					// Example: byte 4 of 0x0c gives 12 + 5 = 17 bytes.
					respExpectedLen = raw[4] & 0xff;
					respExpectedLen = respExpectedLen + 5;
				}
				respBuffer = raw;
			} else {
				respBuffer = ArrayUtils.addAll(respBuffer, raw);
			}

			if (respBuffer.length == respExpectedLen) {
				// The buffer is cleared before decoding and delivery, so any packet handled after
				// this point starts a new frame.
				byte[] finalResp = Arrays.copyOf(respBuffer, respExpectedLen);
				LOG.debug("final resp from ble:{}", ByteUtils2.toHex(finalResp));
				clearRespBuffer();
				if (safeDecoder != null) {
					finalResp = safeDecoder.decode(finalResp);
					LOG.debug("final safeToRaw resp from ble:{}",
							ByteUtils2.toHex(finalResp));
				}
				if (responseListener != null) {
					responseListener.onBleData(finalResp);
				}
			} else if (respBuffer.length > respExpectedLen) {
				clearRespBuffer();
				LOG.error("Resp for dev data more than len!");
			}
		}
	}

	class BleConnListener implements BleConnCallback {

		@Override
		public void onConnected() {
			clearRespBuffer();
			LOG.info("BLE CONNECT OK!");
		}

		@Override
		public void onDisconnected() {
			clearRespBuffer();
			resetConn();
		}

		@Override
		public void onConnectFailed() {
			new Timer().schedule(new TimerTask() {

				@Override
				public void run() {
					trySend(new ConnectedState());
					EventBus.getDefault().post(new ConnectFailedEvent());
				}

			}, 500);
		}

	}

	/**
	 * Registers with EventBus so the two onEventAsync methods get events on a background thread.
	 * Builds the task thread, whose constructor waits for its Handler, wires the link callbacks,
	 * and starts ReconnectWatcher at once and then every 5 seconds.
	 */
	private SharkeyBleComm() {
		connStatus = 0;
		EventBus.getDefault().register(this);
		setActiveFrame(KeyProvider.loadKey());
		this.taskThread = new BleTaskThread();
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		bleDriver = new BleCommunicator(new BleConnListener());
		bleDriver.setResponseCallback(new BleResponseHandler());
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new ReconnectWatcher(this), 0, 5,
				TimeUnit.SECONDS);
		executor = Executors.newCachedThreadPool();
	}

	/**
	 * Stores the device and configures the link's UUIDs and MAC before the state check, so on a
	 * non-idle state the new device is already set when IllegalStateException is thrown. On
	 * success a start is requested. A null argument fails with NullPointerException at
	 * getDeviceInfo().
	 */
	public void setDeviceInfo(DeviceInfo h1) {
		synchronized (deviceLock) {
			SharkeyBleComm.device = h1;
			BleDeviceInfo d1 = device.getDeviceInfo();
			bleDriver.setServiceUuid(d1.getServiceUuid());
			bleDriver.setDescriptorUuid(d1.getDescriptorUuid());
			bleDriver.setNotifyUuids(d1.getNotifyUuids());
			bleDriver.setWriteUuid(d1.getCharacteristicUuid());
			bleDriver.setDeviceMac(device.getTag());
		}

		if (!(this.connState instanceof IdleState)) {
			LOG.error("SharkeyBLEComm state is not IdleState!");
			throw new IllegalStateException(
					"SharkeyBLEComm state is not IdleState!");
		}
		trySend(new StartConnectState());
	}

	public static SharkeyBleComm getInstance() {
		if (instance == null) {
			instance = new SharkeyBleComm();
		}
		return instance;
	}

	/**
	 * 连接BLE设备
	 */
	public void connectBle() {
		bleDriver.connect();
	}

	/**
	 * 断开BLE设备
	 */
	public void disconnectBle() {
		bleDriver.disconnect();
		bleDriver.close();
		// resetConn then picks a status event, an exception disconnect or a closed state from the
		// current state and the adapter.
		resetConn();
	}

	/**
	 * Deferred transitions are posted to the task thread first, and then, unless a start is
	 * throttled, the transition is tried at once. A throttled start runs from the task thread
	 * once the wait is over. The executor runs connState as it stands when the task starts, which
	 * may already differ from preState.
	 */
	public void trySend(OtaTransport preState) {
		if (prepareConnState(preState)) {
			LOG.debug("bleConnState({}) deferred by throttle!", preState.getName());
			return;
		}
		if (!tryConnState(preState)) {
			LOG.debug("setConnState bleConnState({}) failed!", preState.getName());
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					LOG.debug("handle bleConnState({}) start...", connState.getName());
					connState.send(SharkeyBleComm.this, SharkeyBleComm.device);
					LOG.debug("handle bleConnState({}) over...", connState.getName());
				} catch (Exception e) {
					LOG.warn("handle bleConnState exp!", e);
				}
			}
		});
	}

	/**
	 * Returns true when a start is throttled and has been deferred.
	 */
	private boolean prepareConnState(OtaTransport state) {
		// Locks the same monitor that BleTaskThread's synchronized postTask and cancelTasks use,
		// so those calls reenter it, and no other post can land between the cancel and the post
		// below.
		synchronized (taskThread) {
			if (state instanceof StartConnectState) {
				return handleStartConn();
			} else if (state instanceof ManualDisConnectState) {
				LOG.info("ManualDisConnectState submit!");
				// Drops pending tasks, including a deferred start, before posting the disconnect;
				// returning false lets trySend also commit it at once.
				taskThread.cancelTasks();
				taskThread.postTask(new Runnable() {

					@Override
					public void run() {
						tryConnState(new ManualDisConnectState());
					}

				}, 0);
			}
			return false;
		}
	}

	/**
	 * No device resets to idle and refuses. A disconnected device with Bluetooth off always
	 * becomes ManualDisConnectState, whatever was asked. Idle accepts only StartConnectState and
	 * resets to idle on anything else, and any other state accepts every request. Returns true
	 * when a state was committed, and false on refusal or exception.
	 */
	private boolean tryConnState(OtaTransport bleConnState) {
		synchronized (connLock){
			try {
				LOG.debug("set blecomm state to {}", bleConnState.getName());
				if (device == null) {
					LOG.debug("device null state no use!");
					resetToIdle();
					return false;
				}
				if (!device.isConnected() && !isBluetoothOn()) {
					commitConnState(new ManualDisConnectState());
					return true;
				}
				if (connState instanceof IdleState) {
					if (bleConnState instanceof StartConnectState) {
						LOG.debug("IdleState to startState!");
						commitConnState(bleConnState);
						return true;
					} else {
						LOG.debug("clear IdleState!");
						resetToIdle();
						return false;
					}
				} else {
					commitConnState(bleConnState);
					return true;
				}
			} catch (Exception e) {
				LOG.warn("set bleConnState exp!", e);
			}
			return false;
		}
	}

	private boolean handleStartConn() {
		// While throttled and the task thread does not report busy, queues a pair of tasks: a
		// PreStartConnectState now, and a full trySend of a start after the remaining wait.
		if (StartConnectState.ConnectThrottle.isThrottled()) {
			if (taskThread.isBusy()) {
				LOG.warn("StartConnKeepTime task already submit!");
			} else {
				LOG.warn("StartConnKeepTime so submit task!");
				taskThread.postTask(new Runnable() {
					@Override
					public void run() {
						tryConnState(new PreStartConnectState());
					}

				}, 0);
				// When this fires, handleStartConn runs again; if the throttle has ended by then,
				// the start takes the unthrottled branch and is committed.
				taskThread.postTask(new Runnable() {

					@Override
					public void run() {
						// the wait is over: commit and run the deferred start
						trySend(new StartConnectState());
					}

				}, StartConnectState.ConnectThrottle.getRemainingWaitMs());
			}
			return true;
		} else {
			LOG.info("StartConnectState submit!");
			// Unthrottled: returning false lets trySend commit the start at once, and the posted
			// task commits another StartConnectState from the task thread.
			taskThread.postTask(new Runnable() {

				@Override
				public void run() {
					tryConnState(new StartConnectState());
				}

			}, 0);
			return false;
		}
	}

	public boolean isBluetoothOn() {
		return BluetoothUtil.isAdapterEnabled(bluetoothAdapter);
	}

	/**
	 * Records the commit time that ReconnectWatcher measures timeouts from and links the state to
	 * the device. It also snapshots device connected as pending, device bonded as closing and
	 * adapter on as retry. With no device, only the time and the retry flag are set.
	 */
	private void stampState(BaseState state) {
		state.setLastActiveTime(SystemClock.elapsedRealtime());
		if (device != null) {
			device.setTransport(state);
			state.setPending(device.isConnected());
			state.setClosing(device.isBonded());
		}
		if (isBluetoothOn()) {
			state.setRetry(true);
		} else {
			state.setRetry(false);
		}
	}

	private void commitConnState(OtaTransport bleConnState) {
		synchronized (stateLock) {
			stampState((BaseState) bleConnState);
			connState = bleConnState;
			LOG.debug("curr blecomm state is {}", connState.getName());
		}
	}

	public OtaTransport getConnState() {
		synchronized (stateLock) {
			return this.connState;
		}
	}

	/**
	 * 发送命令
	 * 
	 * @param cmdHex
	 *            命令
	 * @param maxRetry
	 *            超时时间
	 * @return 是否发送命令ok
	 */
	public boolean sendCmd(byte[] cmdHex, int maxRetry) {
		// Example: a 45-byte command is written as bytes 0–19, 20–39 and 40–44, because subarray
		// clamps the last end. Writing stops at the first failed chunk and returns false, and an
		// empty command sends one empty chunk.
		LOG.debug("send cmd to ble dev:{}", ByteUtils2.toHex(cmdHex));
		if (cmdEncoder != null) {
			cmdHex = cmdEncoder.encode(cmdHex);
			LOG.debug("send safe cmd to ble dev:{}", ByteUtils2.toHex(cmdHex));
		}
		clearRespBuffer();
		for (int i = 0;; i++) {
			int start = i * CHUNK_SIZE;
			int end = start + CHUNK_SIZE;
			byte[] sub = ArrayUtils.subarray(cmdHex, start, end);
			boolean ret = bleDriver.write(sub, maxRetry); 
			if(!ret || end >= cmdHex.length){
				return ret;
			}
		}
	}

	private void resetConn() {
		// When idle, only a status event is posted. With the adapter on, the link loss becomes
		// ExceptionDisConnectState. With it off, BleClosedState is entered unless it is already
		// current, in which case nothing happens.
		if (connState instanceof IdleState) {
			EventBus.getDefault().post(new BleStatusEvent());
		} else if (isBluetoothOn()) {
			trySend(new ExceptionDisConnectState());
		} else if (!(connState instanceof BleClosedState)) {
			trySend(new BleClosedState());
		}
	}

	/**
	 * 上报手机蓝牙状态信息
	 */
	public void reportStatus() {
		EventBus.getDefault().post(new BleStatusEvent());
		if(device != null){
			if(device.getSpeedSettings().getMode() == 1){
				EventBus.getDefault().post(new SpeedModeEvent());
			}else{
				device.getSpeedSettings().resetMode();
			}
		}
	}

	private void clearRespBuffer() {
		respBuffer = null;
		respExpectedLen = 0;
	}

	/**
	 * 清除设备信息
	 */
	public void clearDevice() {
		synchronized (deviceLock) {
			SharkeyBleComm.device = null;		
			bleDriver.setServiceUuid(null);
			bleDriver.setDescriptorUuid(null);
			bleDriver.setNotifyUuids(null);
			bleDriver.setWriteUuid(null);
			bleDriver.setDeviceMac(null);
		}
	}

	/**
	 * 转换到空闲状态
	 */
	public void resetToIdle() {
		// Clearing the device first means stampState sets only the time and retry flag on the
		// IdleState.
		try {
			clearDevice();
			commitConnState(new IdleState());
		} catch (Exception e) {
			LOG.warn("resetToIdle exp!", e);
		}
	}

	@Override
	public boolean trySend(SharkeyCmd<?> cmd) {
		// sendLock keeps one command's chunks and its buffer clear from interleaving with another
		// command sent through this method.
		synchronized(sendLock){
			boolean ret =false;
			long start = SystemClock.elapsedRealtime();
			try {
				ret =sendCmd(cmd.encode(), cmd.getMaxRetry());
				if(ret){
					LOG.debug("send BaseSharkeyCmd succ!");
					LOG.trace("sharkeyCmd({},{}) send cost time: {}", cmd.getCmdCode(), cmd.getCmdType(), SystemClock.elapsedRealtime() - start);
				}else{
					LOG.warn("send BaseSharkeyCmd fail!");
				}
			} catch (Exception e) {
				LOG.warn("send BaseSharkeyCmd exp!", e);
			}
			return ret;
		}
	}

	@Override
	public int getStatus() {
		return bleDriver.getLinkState() == BleLink.LEVEL_3 ? 0 : 1;
	}

	@Override
	public void registerListener(BleDataListener callback) {
		this.responseListener = callback;
	}

	public void onEventAsync(Dispatchable bleEvent) {
		synchronized (eventLock) {
			LOG.debug("SharkeyBLEComm GET BleEvnent: {}", bleEvent.getClass().getSimpleName());
			if (bleEvent instanceof BluetoothOnEvent) {
				// A BluetoothOnEvent restarts the connection only from BleClosedState, and runs
				// that restart on the executor.
				if (connState != null && connState instanceof BleClosedState) {
					executor.submit(new Runnable() {

						@Override
						public void run() {
							trySend(new StartConnectState());
						}
					});
				}
			}
			// For every event, of any type, the connection code is compared with the last one and
			// only a change is reported.
			int ConnCode = getConnCode();
			if (connStatus == ConnCode) {
				LOG.info("same ConnStatus...");
			} else {
				updateConnStatus(ConnCode);
			}
		}
	}

	private void updateConnStatus(int connCode) {
		// The new code is stored even when the event is then suppressed, so the same code is not
		// reported again later.
		connStatus = connCode;
		Counter update = new Counter();
		update.setValue(connStatus);
		int speedMode = -1;
		if(device != null){
			speedMode = device.getSpeedSettings().getMode();
			// Suppressed when the status is 1 and the speed mode is not 0, or when the status is 0
			// or 2 and the mode is 1 or 2. Example: status 2 with mode 3 is posted, while status 0
			// with mode 2 is not. With no device the mode stays -1 and the event is always posted.
			if((connStatus == 1 && speedMode == 3) ||
			((connStatus == 0 || connStatus == 2) && (speedMode == 2 || speedMode == 1)) ||
			(connStatus == 1 && speedMode != 0)){
				return;
			}
		}
		LOG.info("connStatusEvent send, connStatus:{}, SpeedMode:{}", connStatus, speedMode);
		EventBus.getDefault().post(update);
	}

	private int getConnCode() {
		if (device == null) {
			return 0;
		}

		return device.getLinkType();
	}

	public static DeviceInfo getDevice() {
		synchronized (deviceLock) {
			return SharkeyBleComm.device;
		}
	}

	@Override
	public boolean isOtaMode() {
		// Reads the same bonded flag that stampState stores as closing.
		return this.device.isBonded();
	}

	public Encoder getCmdEncoder() {
		return cmdEncoder;
	}

	public void setCmdEncoder(Encoder cmdEncoder) {
		this.cmdEncoder = cmdEncoder;
	}

	public Decoder getSafeDecoder() {
		return safeDecoder;
	}

	public void setSafeDecoder(Decoder safeDecoder) {
		this.safeDecoder = safeDecoder;
	}

	public static byte[] getActiveFrame() {
		// A null or empty key is reloaded from KeyProvider on each call until a non-empty one is
		// loaded.
		if (ArrayUtils.isEmpty(activeFrame)) {
			setActiveFrame(KeyProvider.loadKey());
		}
		return activeFrame;
	}

	private static void setActiveFrame(byte[] frame) {
		SharkeyBleComm.activeFrame = frame;
	}

	public void onEventAsync(CommandWithData e) {
		LOG.debug("ActiveSharkeyResp got!");
		// Only SpeedResp payloads matter: speed 1 resets the device's speed mode, 0 only logs, and
		// any other value logs a warning.
		if (e.getParams() == null || !(e.getParams() instanceof SpeedResp))
			return;
		
		SpeedResp resp = (SpeedResp) e.getParams();
		LOG.info("Active ChangeBtSpeedCmdResp got!");
		if (resp.getSpeed() == 1) {
			LOG.info("Active ChangeBtSpeedCmdResp : slow mode!");
			if(device != null){
				device.getSpeedSettings().resetMode();
			}
		} else if (resp.getSpeed() == 0) {
			LOG.info("Active ChangeBtSpeedCmdResp : Fast mode!");
		} else {
			LOG.warn("Active ChangeBtSpeedCmdResp : {} mode!", resp.getSpeed());
		}
	}
}
