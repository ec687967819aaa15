/*
 * Singleton that manages the link to one Sharkey device through the shared SharkeyBleComm state
 * machine. connect and handShake hand it a DeviceInfo; handShake first authenticates the app, then
 * blocks for up to 30 s until an async HandShakeEvent signals connCondition. pair and pairConfirm
 * choose a flow from the comm mode and pair type, send commands synchronously, and on success
 * finishPair pushes PairSuccState. Most failures call disConnect. EventBus handlers on background
 * threads share handShaking, connectedFlag and pairCode with caller threads, and the constructor
 * starts a worker thread running CmdTransceiver.
 */
package com.garbebex.sharkey.sdk.api.conn;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.command.CmdTransceiver;
import com.garbebex.sharkey.command2.ConfirmResponse;
import com.garbebex.sharkey.command2.PairCodeCmd;
import com.garbebex.sharkey.command2.SafePairConfirmCmd;
import com.garbebex.sharkey.command2.SessionReq;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.device.ProductCatalog;
import com.garbebex.sharkey.ota.transport.OtaTransport;
import com.garbebex.sharkey.connection.state.HandShakeOkState;
import com.garbebex.sharkey.connection.state.ManualDisConnectState;
import com.garbebex.sharkey.connection.state.PairSuccState;
import com.garbebex.sharkey.contract.Checkable2;
import com.garbebex.sharkey.contract.DataStoreImpl;
import com.garbebex.sharkey.contract.IntListSource;
import com.garbebex.sharkey.contract.TrueChecker;
import com.garbebex.sharkey.command.impl.Counter;
import com.garbebex.sharkey.event.model.HandShakeEvent;
import com.garbebex.sharkey.event.model.PairRequestEvent;
import com.garbebex.sharkey.http.sdk.SdkAuthBusiness;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.SharkeyFuncImpl;
import com.garbebex.sharkey.sdk.api.SharkeyBeanMapper;
import com.garbebex.sharkey.sdk.digest.DigestUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 作为 API，对外暴露执行的具体功能， 是在结果型结果<br> 
 * pair code 静默配对<br> 
 * get/set Sharkey 设备<br> 
 * disConnect Sharkey 设备<br> 
 * connect Sharkey 设备<br> 
 *
 * API 普遍的约定是 抛链接问题时，封装成业务的错误码，并返回<br> 
 */
public class SharkeyConnApiImpl implements ISharkeyConnApi  {

	/**
	 * Guards lazy creation of the single instance in getInstance.
	 */
	private final static Object lock = new Object();
	private static ISharkeyConnApi instance; 
	private static final Logger logger = LoggerFactory.getLogger(SharkeyConnApiImpl.class.getSimpleName());
	
	/**
	 * Null until the app registers a listener; notifyConnStatus drops status updates while it is
	 * null.
	 */
	private ISharkeyConnListener connStatusListener;
	private ISharkeyPairListener pairListener;
	
	/**
	 * Lets handShake wait for the HandShakeEvent handler; awaitCondition and signalCondition both
	 * take this lock around the condition.
	 */
	private final Lock connLock = new ReentrantLock();
	private final Condition connCondition = connLock.newCondition();
	
	/**
	 * Set true only by the HandShakeEvent handler while a handshake is running; handShake clears
	 * it before connecting and reads it after the wait.
	 */
	private boolean connectedFlag = false;
	/**
	 * True only while handShake runs, so HandShakeEvents that arrive at other times are ignored.
	 */
	private boolean handShaking = false;
	
	/**
	 * The value "xxxx" means no pair code has been fetched; pairConfirm refuses while it is still
	 * set, and resets to it after each attempt.
	 */
	private String pairCode = "xxxx";
	
	/**
	 * Supplies the device types that connect accepts.
	 */
	private IntListSource bleSpec = new DataStoreImpl();
	/**
	 * When valid, connect requires a serial number and enables auto-reconnect.
	 */
	private Checkable2 typeChecker = new TrueChecker();
	private ProductCatalog helper = new ProductCatalog();
	
	// 单一的通信端
	private SharkeyBleComm stateMachine = SharkeyBleComm.getInstance();
	// 业务处理线程
	private Runnable workerTask;
	private Thread workerThread;
	
	/**
	 * 单例方法， 提供模块对外开放的获取API的方法
	 *
	 */
	public static ISharkeyConnApi getInstance() {
		// Checked again under the lock, because construction starts a thread and registers with
		// EventBus, and a second instance would do both twice.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SharkeyConnApiImpl();
				}
			}
		}

		return instance;
	}
	
	
	private SharkeyConnApiImpl(){
		logger.info("sharkeyBLE init()");
		
		// The transceiver runs on its own thread for the lifetime of the instance; registration
		// lets the onEventAsync handlers receive events.
		workerTask = CmdTransceiver.getInstance();
		workerThread = new Thread(workerTask);
		workerThread.start();
		
		EventBus.getDefault().register(this);
	}

	
	private boolean connectDevice(DeviceInfo dev){
		boolean flag = false;
		
		// Only a fully disconnected link accepts a new device; otherwise false is returned and
		// nothing is handed to the state machine.
		if (getConnStatus() == DIS_CONNECT) {
			stateMachine.setDeviceInfo(dev);
			flag = true;
		}else{
			logger.error("connected one device, cannot connect another!");
		}
		
		return flag;
	}
	
	/**
	 * Returns 0 on success, -3 when authentication does not return "0000", -2 when the
	 * authentication step throws, and -1 when no handshake arrives within 30 s or the device is
	 * missing or has a blank address. Each failure after the connect attempt also disconnects.
	 */
	@Override
	public int handShake(Sharkey sharkey) {
		logger.info("handShake......");
		int res = -1;
		
		// Clearing pairCode means a code fetched before this handshake can no longer be confirmed.
		pairCode = "xxxx";
		// Set before the device is handed over, so that a HandShakeEvent arriving right after
		// connectDevice is not ignored.
		handShaking = true;
		
		try {
			try {
				Context context = SharkeyFuncImpl.ApiRegistry.getProvider().getContext();
				String pn = getAppPackageName(context);
				String sign = getAppSignature(context);
				logger.debug("app pn:{}; sign:{}",pn,sign);
				if (!"0000".equals(SdkAuthBusiness.authenticate(pn,sign,""))) {
					logger.info("app skd auth fail!");
					return -3;
				} else {
					logger.info("app skd auth success!");
				}
			} catch (Throwable t) {
				logger.error("app skd auth error!", t);
				return -2;
			}
			
			// Cleared before connecting so that a flag left over from an earlier handshake cannot
			// count as success.
			connectedFlag = false;
			connectDevice(SharkeyBeanMapper.toDeviceInfo(sharkey, false));
				
			// Returns early when signalled; an interrupt is only logged, so in every case
			// connectedFlag alone decides the outcome.
			awaitCondition(connLock, connCondition, 30000);
				
			if (connectedFlag) {
				DeviceInfo dev = SharkeyBleComm.getDevice();
				if (dev == null) {
					disConnect();
					return res;
				}
				if(StringUtils.isBlank(dev.getAddress())){
					disConnect();
					return res;
				}
				
				// fillSharkey receives the connected DeviceInfo and the caller's Sharkey, which is
				// how results beyond the return code reach the caller.
				SharkeyBeanMapper.fillSharkey(dev, sharkey);
				res = 0;
			} else {
				disConnect();
			}
		} finally {
			// Runs on every exit, including the early authentication returns, so later
			// HandShakeEvents are ignored.
			handShaking = false;
		}
		
		return res;
	}
	
	private String getAppPackageName(Context context) {
		// 获取本应用的包名
		String packageName = context.getPackageName();
		return packageName;
	}

	/**
	 * Hashes the first signing certificate with DigestUtil.sha1; if the lookup throws, the trace
	 * is printed and null is returned and then passed on to authenticate.
	 */
	private String getAppSignature(Context context) {

		String packageName = context.getPackageName();
		String signature = null;
		try {
			signature = DigestUtil.sha1(context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return signature;

	}
	
	/**
	 * SAFE_MODE with SEL or CLICK runs safePair. NORMAL_MODE with NUMCODE fetches a code, and
	 * CLICK runs clickPair. Any other mode or type disconnects and then throws
	 * UnsupportedOperationException, and a missing device gives -1 after disconnect.
	 */
	@Override
	public int pair() {
		logger.info("pair......");
		int res = -1;
		
		Sharkey sharkey = getSharkey();
		if (sharkey == null) {
			logger.warn("pair fail for conn error!");
			disConnect();
		}else{
			switch (sharkey.getCommMode()) {
			case Sharkey.SAFE_MODE:
				switch (sharkey.getSafePairType()) {
				case Sharkey.SAFE_PAIR_TYPE_SEL:
				case Sharkey.SAFE_PAIR_TYPE_CLICK:
					res = safePair();
					break;
				default:
					disConnect();
					throw new UnsupportedOperationException(sharkey.getSafePairType()+" is not device support SafePairType!");
				}
				break;
			case Sharkey.NORMAL_MODE:
				switch (sharkey.getPairType()) {
				// Returns 0 once the code has been delivered; pairing finishes only when
				// pairConfirm receives the matching code.
				case Sharkey.PAIR_TYPE_NUMCODE:
					if (!StringUtils.isBlank(fetchPairCode())) {
						res = 0;
					}
					break;
				case Sharkey.PAIR_TYPE_CLICK:
					res = clickPair();
					break;
				default:
					disConnect();
					throw new UnsupportedOperationException(sharkey.getPairType()+" is not device support PairType!");
				}
				break;
			default:
				disConnect();
				throw new UnsupportedOperationException(sharkey.getCommMode()+" is not device support CommMode!");
			}
		}
	
		return res;
	}

	private String fetchPairCode() {
		// Reset first so that a failed send leaves the sentinel in place; the code is read from
		// the command before sending and stored only when a response arrives.
		pairCode = "xxxx";
		PairCodeCmd pairCodeCmd = new PairCodeCmd();
		String code = pairCodeCmd.getPairCode();
		ConfirmResponse resp = pairCodeCmd.sendSync();
		if (resp == null) {
			logger.warn("codePair resp error!");
			disConnect();
			code  = null;
		}else{
			pairCode = code;
		}
		return code;
	}
	
	/**
	 * Returns -1 after disconnecting on timeout (null response) or when the user did not confirm;
	 * otherwise returns the result of finishPair.
	 */
	private int clickPair() {
		int res = -1;
		
		SessionReq cmd = new SessionReq();
		ConfirmResponse resp = cmd.sendSync();
		if (resp == null) {
			logger.warn("clickPair timeout!");
			disConnect();
		}else{
			if (resp.isConfirmed()) {
				logger.info("clickPair succ");
				res = finishPair();
			}else{
				logger.warn("clickPair user not click!");
				disConnect();
			}
		}
		
		return res;
	}
	
	private int safePair() {
		int res = -1;
		
		// Success is judged by the command's pair result rather than the response object; a null
		// response means the send timed out.
		SafePairConfirmCmd cmd = new SafePairConfirmCmd(SharkeyBleComm.getActiveFrame());
		ConfirmResponse resp = cmd.sendSync();
		if (resp == null) {
			logger.warn("safePair timeout!");
			disConnect();
		}else{
			if (cmd.getPairResult() != null && cmd.getPairResult().isSuccess()) {
				logger.info("safePair succ");
				res = finishPair();
			}else{
				logger.warn("safePair user not click!");
				disConnect();
			}
		}
	
		return res;
	}
	
	/**
	 * Returns -1 when no device is present or no code has been fetched, -2 on a mismatched code
	 * without disconnecting, and the finishPair result on a match. A non-NUMCODE pair type throws.
	 */
	@Override
	public int pairConfirm(String code) {
		int result = -2;
		logger.info("pairConfirm......");
		
		try {
			Sharkey sharkey = getSharkey();
			if (sharkey == null) {
				logger.warn("codeConfirm fail for conn error!");
				disConnect();
				result = -1;
			}else{
				if (sharkey.getPairType() == Sharkey.PAIR_TYPE_NUMCODE) {
					if (StringUtils.equals(pairCode, "xxxx")) {
						logger.info("codeConfirm fail for not init");
						disConnect();
						return -1;
					}
					
					if (StringUtils.equals(pairCode, code)) {
						logger.info("codeConfirm Succ");
						result = finishPair();
					}else{
						logger.info("codeConfirm fail");
					}
				}else{
					throw new UnsupportedOperationException("device no support pairConfirm!");
				}
			}
		} finally{
			// Runs on every path, including the throw, so each fetched code allows exactly one
			// confirm attempt.
			pairCode = "xxxx";
		}
		
		return result;
	}
	

	/**
	 * Only HandShakeOkState or PairSuccState can finish pairing: the device is marked connected
	 * and PairSuccState is sent. A null state, any other state or a missing device disconnects and
	 * returns -1.
	 */
	private int finishPair() {
		int res = -1;
		
		OtaTransport state = currentState();
		if (state != null) {
			DeviceInfo dev = SharkeyBleComm.getDevice();
			if (dev == null) {
				logger.warn("codeConfirmSucc fail! device is empty!");
				disConnect();
				return res;
			}
			
			if (state instanceof HandShakeOkState || state instanceof PairSuccState) {
				logger.info("codeConfirmSucc succ!");
				dev.setConnected(true);
				stateMachine.trySend(new PairSuccState());
				res = 0;
			}else{
				logger.warn("codeConfirmSucc fail! curr state is {}!", state.getClass().getSimpleName());
				disConnect();
			}
		}else{
			logger.warn("codeConfirmSucc fail! curr state is null!");
			disConnect();
		}
		return res;
	}

	/**
	 * Validates in this order and throws before anything is sent: negative type, blank MAC, a
	 * blank serial number while typeChecker is valid, then a type missing from bleSpec. Unlike
	 * handShake, it returns without waiting for the link.
	 */
	@Override
	public void connect(Sharkey sharkey) {
		logger.info("connect......");
		if (sharkey.getType() < 0) {
			throw new IllegalArgumentException("Sharkey must setType first!");
		}
		if(StringUtils.isBlank(sharkey.getMac())){
			throw new IllegalArgumentException("Sharkey Mac is blank!");
		}
		if(StringUtils.isBlank(sharkey.getSerNum()) && typeChecker.isValid()){
			throw new IllegalArgumentException("sn is blank!");
		}
		if (!bleSpec.getIntegers().contains(sharkey.getType())) {
			throw new UnsupportedOperationException("device type:"+sharkey.getType()+" no support!");
		}
		
		DeviceInfo device = SharkeyBeanMapper.toDeviceInfo(sharkey, true);
		// Auto-reconnect follows the same checker that makes the serial number mandatory.
		device.setAutoReconnect(typeChecker.isValid());
		connectDevice(device);
	}

	@Override
	public void disConnect() {
		logger.info("disConnect......");
		// ManualDisConnectState is sent only when a device is present with a link type other than
		// DIS_CONNECT; otherwise only a warning is logged.
		if (getConnStatus() != DIS_CONNECT) {
			stateMachine.trySend(new ManualDisConnectState());
		}else{
			logger.warn("No device connect, no need to disconnect!");
		}
	}

	@Override
	public Sharkey getSharkey() {
		logger.info("getSharkey......");
		DeviceInfo dev = SharkeyBleComm.getDevice();
		
		return (dev == null) ? null : SharkeyBeanMapper.toSharkey(dev);
	}

	@Override
	public int getConnStatus() {
		logger.info("getConnStatus......");
		DeviceInfo dev = SharkeyBleComm.getDevice();
		// Without a current device the status is DIS_CONNECT; otherwise it is the device's link
		// type.
		return (dev == null) ? DIS_CONNECT : dev.getLinkType();
	}

	@Override
	public void setConnStatusListener(ISharkeyConnListener listener) {
		logger.info("setConnStatusListener......");
		
		this.connStatusListener = listener;
	}
	
	private void awaitCondition(Lock lock, Condition condition, long time) {
		lock.lock();
		try {
			// await releases the lock while waiting and takes it back before returning, whether it
			// was signalled or timed out.
			condition.await(time, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			logger.error("lockIt InterruptedException", e);
		} finally {
			lock.unlock();
		}
	}

	private void signalCondition(Lock lock, Condition condition) {
		lock.lock();
		try {
			// Taking the lock orders the caller's connectedFlag write before handShake regains the
			// lock and reads it.
			condition.signalAll();
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * EventBus runs this on a background thread. PAIR_ERROR_STATE is reported on a separate
	 * thread, then pair runs here and its result goes to onPairRes. pair still runs without a
	 * listener, and if it throws, onPairRes is not called.
	 */
	public void onEventAsync(PairRequestEvent dc){
		if (pairListener == null) {
			logger.error("No SharkeyPairListener, setSharkeyPairListener to deal pair error!");
		}else{
			new Thread(new Runnable() {
				@Override
				public void run() {
					pairListener.onPairStatus(ISharkeyPairListener.PAIR_ERROR_STATE);			
				}
			}).start();
		}
		int res = pair();
		if (pairListener == null) {
			logger.error("No SharkeyPairListener, setSharkeyPairListener to deal pair res!");
		}else{
			pairListener.onPairRes(res);
		}
	}
	
	public void onEventAsync(HandShakeEvent dc) {
		if (handShaking) {
			// The flag is set before signalling, so the woken handShake sees true.
			connectedFlag = true;
			signalCondition(connLock, connCondition);
		}
	}

	public void onEventAsync(Counter ds) {
		// The Counter value is forwarded as the connection status code.
		notifyConnStatus(ds.getValue());
	}
	
	private void notifyConnStatus(int connStatus) {
		if (connStatusListener != null) {
			connStatusListener.connStatus(connStatus);
		}
	}

	private OtaTransport currentState() {
		// Fetches the state machine again if the field has been cleared, so getConnState is never
		// called on null.
		if (stateMachine == null) {
			stateMachine = SharkeyBleComm.getInstance();
		}
		return stateMachine.getConnState();
	}

	@Override
	public void setSharkeyPairListener(ISharkeyPairListener listener) {
		logger.info("setSharkeyPairListener......");
		pairListener = listener;
	}
}
