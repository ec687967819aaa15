/*
 * Keeps one process-wide connection to a device opened by a DeviceDriver, moving connState through
 * NOT_INIT, DISCONNCECTED, CONNECTING, CONNECTED and DISCONNECTING. init stores the driver,
 * parameters, context and close listener, and that is what allows connect to proceed. connect
 * hands the driver a BleSession, whose callback updates the state and reports to the caller, and a
 * wrapping close listener. disconnect and destroy run device teardown on a DisconnectThread. State
 * changes are guarded by the static logger used as a monitor, while connectLock lets the session
 * callback wait for connect() to finish storing the device.
 */
package com.newland.me.connection;

import android.content.Context;
import android.os.Handler;

import com.newland.me.DeviceConnManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.conn.BluetoothConnectListener;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtypex.bluetooth.BleSession;

public class DeviceConnManagerImpl implements DeviceConnManager {

	private DeviceConnManagerImpl() {
	}

	private static DeviceConnManagerImpl instance;

	/**
	 * Creates the single instance lazily under the logger monitor, the same lock that guards
	 * connState in the other methods.
	 */
	public static final DeviceConnManager getInstance() {
		synchronized (logger) {
			if (instance == null) {
				instance = new DeviceConnManagerImpl();
			}
		}
		return instance;
	}

	private static DeviceLogger logger = DeviceLoggerFactory
			.getLogger(DeviceConnManagerImpl.class);

	private DeviceDriver driver;
	private DeviceConnParams connParams;
	private DeviceEventListener<ConnectionCloseEvent> closeListener;
	private Context context;

	private Device device;
	private DeviceConnState connState = DeviceConnState.NOT_INIT;
	private DisconnectThread disconnectThread;
	/**
	 * connectLock and waitOnConnect form a handshake: a session callback that arrives while
	 * driver.connect is still running waits on connectLock until connect() stores the device and
	 * notifies; once waitOnConnect is false, later callbacks skip the wait.
	 */
	private Object connectLock = new Object();
	private boolean waitOnConnect = true;

	@Override
	public void init(Context context, String driverClassName,
			DeviceConnParams connParams,
			DeviceEventListener<ConnectionCloseEvent> closeListener) {
		DeviceDriver driver;
		try {
			// Loads the driver class by name and builds it with its public no-argument
			// constructor; any failure, including a missing class, surfaces as DeviceRTException
			// -100 before any field is changed.
			Class<?> driverCls = Class.forName(driverClassName);
			if (driverCls == null) {
				throw new DeviceRTException(-100, "driver class not found!"
						+ driverClassName);
			}
			driver = (DeviceDriver) (driverCls.newInstance());
		} catch (Exception e) {
			throw new DeviceRTException(-100, "create driver failed!"
					+ driverClassName, e);
		}
		init(context, driver, connParams, closeListener);
	}

	@Override
	public void init(Context context, DeviceDriver driver,
			DeviceConnParams connParams,
			DeviceEventListener<ConnectionCloseEvent> closeListener) {
		synchronized (logger) {
			this.driver = driver;
			this.connParams = connParams;
			this.context = context;
			this.closeListener = closeListener;
			// Moving to DISCONNCECTED is what lets connect() proceed; while the state is still
			// NOT_INIT, connect() only logs and returns.
			connState = DeviceConnState.DISCONNCECTED;
		}
	}

	private void disconnectInternal(Throwable t) {
		synchronized (logger) {
			// Only a CONNECTED or CONNECTING manager is torn down; from any other state, for
			// example a second disconnect while DISCONNECTING, the call just logs and returns. The
			// Throwable argument is not read.
			if (connState != DeviceConnState.CONNECTED
					&& connState != DeviceConnState.CONNECTING) {
				logger.debug("not expected state to disconnect!" + connState);
				return;
			}
			connState = DeviceConnState.DISCONNECTING;
		}
		logger.debug("==============simple Device manager disconnect0=== to destroy");
		disconnectThread = new DisconnectThread();
		disconnectThread.start();
		try {
			// Waits at most 300 ms so that disconnect() returns quickly; destroy() then joins the
			// same thread without a limit.
			disconnectThread.join(300);
		} catch (InterruptedException interruptedException) {
		}
	}

	@Override
	public void destroy() {
		logger.debug("=========simple device destroy to  diestroy");
		disconnectInternal(null);
		try {
			if (disconnectThread != null) {
				// Joins fully so the device is destroyed before the fields are cleared; if
				// disconnectInternal returned early, this may be the thread left from an earlier
				// disconnect, which has already ended.
				disconnectThread.join();
				disconnectThread = null;
			}
		} catch (InterruptedException e) {
			// ignore this exception
		} finally {
			device = null;
			driver = null;
			connParams = null;
			context = null;
			connState = DeviceConnState.NOT_INIT;
		}
	}

	@Override
	public void connect(final BluetoothConnectListener connectListener)
			throws Exception {
		synchronized (logger) {
			// Connecting is accepted only from DISCONNCECTED, so a repeated call while CONNECTING
			// or CONNECTED returns quietly instead of opening a second session.
			if (DeviceConnState.DISCONNCECTED != connState) {
				logger.info("not expected state to connect!" + connState);
				return;
			}
			connState = DeviceConnState.CONNECTING;
			waitOnConnect = true;
		}
		try {
			final BleSession session = new BleSession() {
				@Override
				public void onConnectStateChanged(final boolean isConnected, int errorCode) {
					logger.debug("--------Thread-----="
							+ Thread.currentThread().getId());
					if (isConnected) {
						connected = true;
						synchronized (logger) {
							// A connect report that arrives after a disconnect has started leaves
							// DISCONNECTING in place, so the DisconnectThread still finds that
							// state.
							if (connState != DeviceConnState.DISCONNECTING) {
								connState = DeviceConnState.CONNECTED;
							}
						}
						if (connectListener != null) {
							// give connect() the chance to finish before reporting
							if (waitOnConnect) {
								synchronized (connectLock) {
									try {
										connectLock.wait(1500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							connectListener.isConnected(isConnected, errorCode);
						}
					} else {
						synchronized (logger) {
							if (connState != DeviceConnState.DISCONNECTING) {
								connState = DeviceConnState.DISCONNCECTED;
							}
						}
						if (connectListener != null) {
							if (waitOnConnect) {
								try {
									synchronized (connectLock) {
										connectLock.wait(1500);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							connectListener.isConnected(isConnected, errorCode);
						}
						connected = false;
					}
				}
			};

			DeviceEventListener<ConnectionCloseEvent> closeListener = new DeviceEventListener<ConnectionCloseEvent>() {
				@Override
				public void onEvent(final ConnectionCloseEvent event, Handler handler) {
					final ConnectionCloseEvent closeEvent = event;
					if (closeEvent.isSuccess()) {
						logger.debug("user to disconnect device!");
					} else {
						logger.error(
								"device try to disconnect!meeting error!",
								closeEvent.getException());
					}
					synchronized (logger) {
						// Only a CONNECTED manager is reset here; during DISCONNECTING the
						// DisconnectThread owns the device and sets the final state.
						if (connState == DeviceConnState.CONNECTED) {
							connState = DeviceConnState.DISCONNCECTED;
							device = null;
						}
					}
					final Handler dealHandler = handler;
					// 最好另起线程来处理
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								DeviceConnManagerImpl.this.closeListener
										.onEvent(closeEvent, dealHandler);
							} catch (Exception e) {
								logger.error("failed to process disconnect event!",e);
							}
						}
					}).start();
				}

				@Override
				public Handler getUIHandler() {
					return DeviceConnManagerImpl.this.closeListener.getUIHandler();
				}

			};
			// The session callback may fire on another thread before this call returns, which is
			// why the notify below comes after the assignment.
			device = driver.connect(context, connParams, closeListener, session);
			logger.debug("--------Thread-----="
					+ Thread.currentThread().getId());
			synchronized (connectLock) {
				connectLock.notify();
				waitOnConnect = false;
			}
			logger.debug("---------devicemanager:" + device);
		} catch (Exception e) {
			// On failure, this wakes any waiting callback, and disconnectInternal then moves
			// CONNECTING to DISCONNECTING; if no device is stored, the DisconnectThread only
			// resets the state to DISCONNCECTED before the exception is rethrown.
			synchronized (connectLock) {
				connectLock.notify();
			}
			logger.debug("=======simple device manager connect to destroy");
			DeviceConnManagerImpl.this.disconnectInternal(e);
			throw e;
		}
	}

	@Override
	public void disconnect() {
		logger.debug("=========simple device disconnect to  diestroy");
		disconnectInternal(null);
	}

	@Override
	public DeviceConnState getDeviceConnState() {
		return connState;
	}

	@Override
	public Device getDevice() {
		return device;
	}

	@Override
	public int getDriverMajorVersion() {
		// Gives 0 when no driver is set, that is, before init or after destroy; the same holds for
		// the minor version.
		return driver != null ? driver.getMajorVersion() : 0;
	}

	@Override
	public int getDriverMinorVersion() {
		return driver != null ? driver.getMinorVersion() : 0;
	}

	/**
	 * Destroys the device only while the state is still DISCONNECTING, under the state lock, and
	 * ends in DISCONNCECTED even if destroy throws.
	 */
	private class DisconnectThread extends Thread {
		@Override
		public void run() {
			try {
				synchronized (logger) {
					if (connState == DeviceConnState.DISCONNECTING
							&& device != null) {
						device.destroy();
						device = null;
					}
				}
			} catch (Exception e) {
				logger.error("failed to disconnect!", e);
			} finally {
				connState = DeviceConnState.DISCONNCECTED;
			}
		}
	}

	private boolean connected = false;
}
