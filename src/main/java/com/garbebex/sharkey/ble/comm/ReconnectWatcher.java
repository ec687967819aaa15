/*
 * Periodic health check for SharkeyBleComm, run every 5 seconds on its single-thread scheduler.
 * Each tick first counts consecutive ticks in which the device and connection state disagree, and
 * on the third it resets the comm to idle. Then, while the adapter is on, it looks at the flags
 * and age of a non-idle state and either resends a start or requests a manual disconnect.
 * Exceptions from a tick are caught and logged, so the fixed-rate schedule is not cancelled by a
 * failing run.
 */
package com.garbebex.sharkey.ble.comm;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;

import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.ota.transport.OtaTransport;
import com.garbebex.sharkey.connection.state.BaseState;
import com.garbebex.sharkey.connection.state.IdleState;
import com.garbebex.sharkey.connection.state.ManualDisConnectState;
import com.garbebex.sharkey.connection.state.StartConnectState;
import com.garbebex.sharkey.crypto.BluetoothUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReconnectWatcher implements Runnable{
	private static final Logger LOG = LoggerFactory.getLogger(ReconnectWatcher.class
			.getSimpleName());
	private SharkeyBleComm sharkeyComm;
	private long lastTickMs;
	private long prevTickMs;
	private long elapsedMs;
	private DeviceInfo currentDevice;
	private OtaTransport currentState;
	private BluetoothAdapter adapter;
	private int deadCount;
	ReconnectWatcher(SharkeyBleComm comm){
		adapter = BluetoothAdapter.getDefaultAdapter();
		lastTickMs = SystemClock.elapsedRealtime();
		// Backdating by one period makes the first run compute elapsedMs as about 5000, as if a
		// tick had just passed.
		prevTickMs = lastTickMs - 5000;
		elapsedMs = 0;
		deadCount = 0;
		this.sharkeyComm = comm;
	}
	
	@Override
	public void run() {
		LOG.trace("ReConnWatcher is running...");
		lastTickMs = SystemClock.elapsedRealtime();
		elapsedMs = lastTickMs - prevTickMs;
		prevTickMs = lastTickMs;
		try{
			tick();
		} catch(Exception e){
			LOG.warn("ReConnWatcher exp", e);
		}
	}
	
	/**
	 * A tick counts as dead when there is no device and the state is null or non-idle, or when
	 * there is a device and the state is null or idle. Any other combination zeroes the count, so
	 * only consecutive dead ticks add up.
	 */
	private void checkDeadState(){
		LOG.trace("clearDeadState...");
		currentDevice = SharkeyBleComm.getDevice();
		currentState = sharkeyComm.getConnState();
		
		if (currentDevice == null) {
			if (currentState == null) {
				LOG.warn("clearDeadState clear dead state for no dev no state!!!");
				deadCount++;
				resetIfDead();
			} else if (!(currentState instanceof IdleState)) {
				LOG.warn("clearDeadState clear dead state for no dev state not idle!!!");
				deadCount++;
				resetIfDead();
			} else{
				deadCount = 0;
			}
		} else if (currentState == null) {
			LOG.warn("clearDeadState clear dead state for no state!!!");
			deadCount++;
			resetIfDead();
		} else if (currentState instanceof IdleState) {
			LOG.warn("clearDeadState clear dead state for idle!!!");
			deadCount++;
			resetIfDead();
		} else{
			deadCount = 0;
		}
	}
	
	private void resetIfDead(){
		// Resets on the third consecutive dead tick: counts 1 and 2 pass and 3 triggers, which is
		// about 15 seconds at the 5-second rate.
		if (deadCount > 2) {
			LOG.warn("resetDead...");
			deadCount = 0;
			sharkeyComm.resetToIdle();
		}
	}
	
	private void tick() {
		checkDeadState();
		checkReconnect();
	}

	private void checkReconnect() {
		LOG.trace("reConnTimeOut...");
		if(!isAdapterOn()){
			LOG.info("reConnTimeOut skip for bl not ok!");
		} else{
			currentDevice = SharkeyBleComm.getDevice();
			currentState = sharkeyComm.getConnState();
			
			if(currentState != null && !(currentState instanceof IdleState)){
				// Every non-idle state is taken to be a BaseState; a failed cast is caught by
				// run().
				BaseState connState = (BaseState) currentState;
				
				if(connState.isPersistent()){
					LOG.trace("reConnTimeOut state connSucc.");
				} else if(!connState.isRetry()) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						LOG.warn("reConnTimeOut InterruptedException!");
					}
					LOG.warn("reConnTimeOut reconn dev for ble ok!!!");
					sharkeyComm.trySend(new StartConnectState());
				} else{
					// Milliseconds since the state was committed, for example committed at 100000
					// and now 112000 gives 12000, which exceeds a send timeout of 10000.
					long timeout = elapsedSinceState(connState);
					if(!connState.isPending()) {
						if(timeout > connState.getSendTimeout()) {
							LOG.warn("reConnTimeOut disconn not paired dev!!!");
							sharkeyComm.trySend(new ManualDisConnectState());
						}
					} else if(timeout > connState.getConnectTimeout()) {
						LOG.warn("reConnTimeOut reconn dev!!!");
						sharkeyComm.trySend(new StartConnectState());
					} else {
						LOG.trace("Time short to reConn!");
					}
				}
			} else{
				LOG.trace("reConnTimeOut state idle.");
			}
		}
	}
	
	private long elapsedSinceState(BaseState state){
		return SystemClock.elapsedRealtime() - state.getLastActiveTime();
	}
	
	private boolean isAdapterOn(){
		if(adapter == null){
			adapter = BluetoothAdapter.getDefaultAdapter();
			LOG.warn("Reconn check bl bAdapter null!");
		}
		if(BluetoothUtil.isAdapterEnabled(adapter)){
			LOG.trace("Reconn check bl open.");
			return true;
		} else{
			LOG.debug("Reconn check bl not open!");
			return false;
		}
	}
}
