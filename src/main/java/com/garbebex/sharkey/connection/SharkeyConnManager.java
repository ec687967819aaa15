/*
 * Manages one connected BLE device through a singleton whose constructor starts the command
 * transceiver thread and subscribes to the event bus. Public methods hand work to SharkeyBleComm
 * on short-lived threads, then block on a lock condition or a SyncHelper until an onEventAsync
 * callback sets a shared flag and signals, or until a timeout passes. switchToFastMode chains two
 * such waits: a fast disconnect of up to 6 s, then a fast-speed reconnect of up to 30 s. If the
 * disconnect is not confirmed, it reconnects at normal speed instead. Each flag is reset in a
 * finally block so the next wait starts false.
 */
package com.garbebex.sharkey.connection;

import com.garbebex.sharkey.command.impl.FastModeDisconn;
import com.garbebex.sharkey.command.impl.FastModeRunning;
import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.command.CmdTransceiver;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.device.ProductCatalog;
import com.garbebex.sharkey.connection.state.ManualDisConnectState;
import com.garbebex.sharkey.command.impl.PairOkEvent;
import com.garbebex.sharkey.crypto.SyncHelper;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyConnManager {
	private static SharkeyConnManager INSTANCE;
	private static final Logger LOG = LoggerFactory.getLogger(SharkeyConnManager.class.getSimpleName());
	private ProductCatalog productCatalog;
	private Thread commThread;
	private SharkeyBleComm bleManager;
	private Runnable commTask;
	private static final Object LOCK = new Object();
	private final Lock connectLock = new ReentrantLock();
	private final Condition connectCondition = connectLock.newCondition();
	/**
	 * Read after the wait rather than trusted from the wakeup, so a signal fired before the waiter
	 * locked is still seen once the 6 s timeout ends.
	 */
	private boolean disconnectSignaled = false;
	
	private final Lock fastModeLock = new ReentrantLock();
	private final Condition fastModeCondition = fastModeLock.newCondition();
	private boolean fastModeDone = false;
	/**
	 * Completes connectAndWait when PairOkEvent arrives, and its signaled state is cleared after
	 * every wait.
	 */
	private final SyncHelper pairOkWaiter = new SyncHelper<>("SharkeyConnCommon");

	private SharkeyConnManager() {
		init();
		// Registering with the default EventBus routes PairOkEvent, FastModeRunning and
		// FastModeDisconn to the onEventAsync handlers below.
		EventBus.getDefault().register(this);
	}

	private void init() {
		productCatalog = new ProductCatalog();
		bleManager = SharkeyBleComm.getInstance();
		LOG.info("sharkeyBLEComm init()...; state is {}", bleManager.getConnState().getClass().getSimpleName());

		commTask = CmdTransceiver.getInstance();
		commThread = new Thread(commTask);
		commThread.start();
	}

	/**
	 * Singleton Instance
	 * 
	 * @return the singleton instance
	 */
	public static SharkeyConnManager getInstance() {

		// The unlocked check skips synchronization once the instance exists, and the inner check
		// stops two racing first callers from building two managers.
		if (INSTANCE == null) {
			synchronized (LOCK) {
				if (INSTANCE == null) {
					INSTANCE = new SharkeyConnManager();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * connect.
	 * 
	 * @param deviceInfo
	 * @return true if connecting was started, false if a device is already connected
	 */
	public boolean connect(final DeviceInfo deviceInfo) {
		// Only hands the device to the BLE manager, so callers that need the outcome must wait for
		// an event, as connectAndWait does with PairOkEvent.
		boolean res = false;
		// 0 means no device connected
		if (getConnectionState() == 0) {
			bleManager.setDeviceInfo(deviceInfo);
			res = true;
		} else {
			LOG.error("SharkeyConn connected one device, cannot connect another!");
			res = false;
		}
		return res;
	}
	
	public DeviceInfo getConnectedDevice() {
		DeviceInfo device = SharkeyBleComm.getDevice();
    	//this means no device connected
    	if (device == null) {
    		return null;
    	}
		return device;
	}

	/**
	 * Unlike disconnect, this leaves speed settings alone, so the fast speed set by
	 * connectFastDisconnect stays in effect for this disconnect.
	 */
	private void disconnectInternal() {
		int connState = getConnectionState();
		// device connected
		if (connState != 0) {
			bleManager.trySend(new ManualDisConnectState());
		} else {
			LOG.info("SharkeyConn disconnect device not connect!No need to disconnect!");
		}
	}

	/**
	 * disconnect
	 */
	public void disconnect(){
		
		DeviceInfo device = getConnectedDevice();
		if (device == null) {
			LOG.warn("SharkeyConn disconnectDev No device connect!No need to disconnect!");
			return;
		}

		// Normal speed is restored before the manual disconnect is sent.
		device.getSpeedSettings().useNormalSpeed();

		int connState = getConnectionState();
		// device connected
		if (connState != 0) {
			bleManager.trySend(new ManualDisConnectState());
		} else {
			LOG.info("SharkeyConn disconnectDev device not connect!No need to disconnect!");
		}
	}

	/**
	 * get connection state.
	 * 
	 * @return int
	 */
	public int getConnectionState() {
		// The link type doubles as the connection state: 0 means no device, and switchToFastMode
		// acts only on 1.
		final DeviceInfo device = SharkeyBleComm.getDevice();
		// means no device connected
		if (device == null) {
			return 0;
		}
		return device.getLinkType();
	}

	/**
	 * Switch to Fast mode, for connect
	 * 
	 * @param nswpFlag
	 * @return true
	 */
	public boolean switchToFastMode(final boolean nswpFlag) {
		LOG.info("NEED toFastMode!");
		boolean res = false;
		// 1 means a device is connected
		if (getConnectionState() == 1) {
			final DeviceInfo device = getConnectedDevice();
			if (device != null) {
				boolean flag = connectFastDisconnect(device);
				// Disconnect quickly with high throughput
				if (flag) {
					flag = connectInFastMode(device, nswpFlag);

				// Disconnect quickly fails, need to disconnect in low throughput mode
				} else {
					// Runs the normal-speed reconnect on its own thread so this method returns
					// false at once.
					new Thread(new Runnable() {
						public void run() {
							device.getSpeedSettings().useNormalSpeed();
							connect(device);
						}
					}).start();
				}
				res = flag;
			}
		} else {
			res = false;
		}

		return res;
	}
	
	/**
	 * Blocks the caller for up to 40 s, and connect runs on a separate thread so the wait starts
	 * immediately.
	 */
	public boolean connectAndWait(final DeviceInfo deviceInfo) {
		boolean res = false;
		try {
			new Thread(new Runnable() {
				public void run() {
					connect(deviceInfo);
				}
			}).start();
			//发置超时40s
			pairOkWaiter.waitFor(40 * 1000);
			// True only if PairOkEvent arrived within the wait. A timeout leaves it false.
			res = pairOkWaiter.getSignaled();
		} finally {
			// Clearing in finally lets the next call start unsignaled, whether this one succeeded
			// or timed out.
			pairOkWaiter.setSignaled(false);
		}
		return res;
	}
	
	/**
	 * EventBus runs onEventAsync on a background thread, so signalling here wakes a caller blocked
	 * in connectAndWait.
	 */
	public void onEventAsync(PairOkEvent pairOkEvent) {
		LOG.debug("PairOkEvent got!");
		pairOkWaiter.setSignaled(true);
		pairOkWaiter.signalAll();
	}
	
	private boolean connectInFastMode(final DeviceInfo device, boolean nswpFlag) {

		if (nswpFlag) {
			device.getSpeedSettings().useFastSpeedNswp();
		} else {
			device.getSpeedSettings().useFastSpeed();
		}
		
		try {
			
			new Thread(new Runnable() {
				public void run() {
					connect(device);
				}
			}).start();

			// Returns after 30 s or on a FastModeRunning signal, and fastModeDone rather than the
			// await decides success.
			awaitLock(fastModeLock, fastModeCondition, 30000);
			
			return fastModeDone;
		} finally {
			fastModeDone = false;
		}

	}
	
	public void onEventAsync(FastModeRunning fastModeRunning) {
		LOG.debug("FastModeRunning got!");
		// The flag is set before signalling so the woken waiter in connectInFastMode reads true.
		fastModeDone = true;
		signalLock(fastModeLock, fastModeCondition);
	}

	private boolean connectFastDisconnect(final DeviceInfo device) {

		device.getSpeedSettings().useFastSpeed();
		try {
			new Thread(new Runnable() {
				public void run() {
					disconnectInternal();
				}
			}).start();

			// Example: if FastModeDisconn arrives 500 ms after the disconnect is sent, the timer
			// signals at about 1500 ms, inside the 6000 ms limit, and true is returned.
			awaitLock(connectLock, connectCondition, 6000);
			return disconnectSignaled;
		} finally {
			disconnectSignaled = false;
		}
	}
	
	public void onEventAsync(FastModeDisconn fastModeDisconn) {

		LOG.debug("FastModeDisconn got!");
		// signal the disconnect after a delay of 1000 ms
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				LOG.debug("signal FastMode Disconn succ!");
				disconnectSignaled = true;
				signalLock(connectLock, connectCondition);
			}
		}, 1000);

	}

	private void signalLock(Lock lock, Condition condition) {
		final Lock thisLock = lock;
		final Condition thisCondition = condition;
		// Condition.signalAll requires holding its lock, and waiters in awaitLock resume only
		// after this unlock.
		thisLock.lock();
		try {
			thisCondition.signalAll();
		} finally {
			thisLock.unlock();
		}
	}

	/**
	 * Waits on the condition for at most the given number of milliseconds.
	 */
	private void awaitLock(Lock lock, Condition condition, long timePeriod) {
		final Lock thisLock = lock;
		final Condition thisCondition = condition;
		final long timeout = timePeriod;
		// prepare for lock
		thisLock.lock();
		try {
			// Timeout and interruption are not reported to callers, so each caller reads its own
			// flag after this returns.
			thisCondition.await(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			LOG.error("lockIt InterruptedException", e);
		} finally {
			thisLock.unlock();
		}
	}
}
