/*
 * Binds to an external card service over AIDL and relays card-loading requests and their results.
 * init binds with an explicit action and package; once onServiceConnected runs, it registers
 * callbackStub with the service and reports success to the listener. The request methods work only
 * after that point, because they check the static connected flag first. Every result the service
 * returns passes through callbackStub to the single static listener, which the next init call
 * replaces.
 */
package com.f.cardreader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.hce.service.aidl.CardService;
import com.hce.service.aidl.CardServiceCallback;

public class CardReaderManager {
	
	private Context context;
	
	/** service */
	private static CardService service = null;
	
	/** 单例 */
	private static CardReaderManager instance;
	
	/**
	 * Set only inside the connection callbacks and in disconnect; every request method checks it
	 * before calling service.
	 */
	private static boolean connected = false;
	
	private static CardCallbacks.CardReaderListener callback;
	
	private CardReaderManager() {}
	
	public static synchronized CardReaderManager getInstance() {
		if (instance == null) {
			instance = new CardReaderManager();
		}
		return instance;
	}
	/**
	 * 首次调用时先进行初始化，绑定服务
	 * @throws Exception context 或 callBack 为 null 时
	 */
	public void init(Context mContext, CardCallbacks.CardReaderListener mListener) throws Exception {
		// When already bound, only the listener is swapped and success is reported at once,
		// without binding again.
		if (connected) {
			callback = mListener;
			mListener.bindService(true);
			return;
		}
		if (mContext == null || mListener == null) {
			throw new Exception("context 为 null 或者 callBack 为  null");
		}
		context = mContext;
		callback = mListener;
		Intent intent_service = new Intent();
		// The package is set explicitly because bindService rejects implicit intents on newer
		// Android versions.
		intent_service.setAction("com.hengbao.yijitong.service");
		intent_service.setPackage("com.hengbao.activity");
		// A false return means the system found no service to bind to, so onServiceConnected will
		// never fire and the listener hears about it here.
		if (!context.bindService(intent_service, connection, Context.BIND_AUTO_CREATE)) {
			callback.bindService(false);
		}
	}
	/**
	 * 与服务连接的Connection，在这里判断服务是否连接以及连接成功等操作
	 */
	private ServiceConnection connection = new ServiceConnection() {

		// The system calls this only when the service is lost unexpectedly; afterwards init must
		// run again before any request.
		public void onServiceDisconnected(ComponentName name) {
			connected = false;
			service = null;
			Log.i("UserHCEECLOAD", "== jar:服务连接失败，请再次进行初始化，或者检查是否安装翼机通HCE客户端");
		}

		public void onServiceConnected(ComponentName name, IBinder binder) {
			connected = true;
			// 获取远程接口
			service = CardService.Stub.asInterface(binder);
			try {
				// Registration comes before bindService(true) so the caller cannot start a request
				// before results have somewhere to go.
				service.registerCallback(callbackStub);
				callback.bindService(true);
			} catch (RemoteException e) {
				ThrowableExtension.printStackTrace(e);
				callback.bindService(false);
			}
			Log.i("UserHCEECLOAD", "== jar:服务连接成功，可以进行下一步操作");
		}
	};


	
	/**
	 * 远程服务的回调，转发给 callback
	 */
	private CardServiceCallback callbackStub = new CardServiceCallback.Stub() {
		
		// These methods run on a binder thread, so listener methods are also called off the main
		// thread.
		@Override
		public void onInitialRechargeResp(String orderNo, String loadCardAMT, String SNGBAL, String SAMID, String errcode,
				String errmsg) throws RemoteException {
			Log.i("UserHCEECLOAD", "== jar：回调了InitialRechargeResp");
			callback.InitialRechargeResp(orderNo, loadCardAMT, SNGBAL, SAMID, errcode, errmsg);
		}

		@Override
		public void onRechargeResp(String OrderNo, String errcode, String errmsg) throws RemoteException {
			Log.i("UserHCEECLOAD", "== jar：回调了RechargeResp");
			callback.RechargeResp(OrderNo, errcode, errmsg);
		}
		
		@Override
		public void onFailure(int type, String msg) throws RemoteException {
			Log.i("UserHCEECLOAD", "== jar：回调了OnFailure");
			callback.OnFailure(type, msg);
		}
		
		@Override
		public void onReadCard(int code, String msg) throws RemoteException {
			Log.i("UserHCEECLOAD", "== jar：回调了ReadCardResp");
			callback.ReadCard(code, msg);
		}
		
		@Override
		public void onReadCardInfoResp(String icResponse, String ctc_loadkeyResponse, String loadcardamount) throws RemoteException {
			Log.i("UserHCEECLOAD", "== jar：回调了RechargeResp");
			callback.ReadCardInfoResp(icResponse, ctc_loadkeyResponse, loadcardamount);
		}
	};
	
	/**
	 * 预圈存，入参均不能为空
	 */
	public void preLoadMoney(String tag, String address, String time, String sessionId) {
		// Failure type 1 marks pre-load errors; readCardInfo uses 3 and testApi uses 4.
		if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(address) 
				|| TextUtils.isEmpty(time) || TextUtils.isEmpty(sessionId)) {
			callback.OnFailure(1, "有入参为 null \n" + callback);
			return;
		}
		if (!connected) {
			Log.i("UserHCEECLOAD", "== jar:service未连接上，原因可能是未进行初始化，或者初始化失败");
			callback.bindService(false);
			return;
		}
		try {
			service.preLoadMoney(tag, address, time, sessionId);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			callback.OnFailure(1, "预圈存时发生异常，异常信息：" + e.getMessage() + "\n" + callback);
		}
	}
	
/**
 * 读取卡片信息
 */
	public void readCardInfo(String tag, String time, String address, String sessionId) {
		// Only sessionId is required here; tag, time and address are passed on even when empty.
		if (TextUtils.isEmpty(sessionId)) {
			callback.OnFailure(3, "入参为 null \n" + callback);
			return;
		}
		if (!connected) {
			Log.i("UserHCEECLOAD", "== jar:service未连接上，原因可能是未进行初始化，或者初始化失败");
			callback.bindService(false);
			return;
		}
		try {
			service.readCardInfo(tag, time, address, sessionId);
		} catch (RemoteException e) {
			ThrowableExtension.printStackTrace(e);
			callback.OnFailure(3, "获取卡片信息时发生异常，异常信息：" + e.getMessage());
		}
	}
	/**
	 * 测试接口
	 */
	public void testApi(String cardNo, String balance, String successNo, String orderNo, String amount,
			String flag, String message, String address) {
		if (!connected) {
			Log.i("UserHCEECLOAD", "== jar:service未连接上，原因可能是未进行初始化，或者初始化失败");
			callback.bindService(false);
			return;
		}
		try {
			service.testApi(cardNo, balance, successNo, orderNo, amount, flag, message, address);
		} catch (RemoteException e) {
			ThrowableExtension.printStackTrace(e);
			callback.OnFailure(4, "测试接口时发生异常，异常信息：" + e.getMessage());
		}
	}
	
	/**
	 * 断开service连接
	 */
	public void disconnect() {
		if (!connected) {
			Log.i("UserHCEECLOAD", "== jar:service未连接上，原因可能是未进行初始化，或者初始化失败");
			callback.bindService(false);
			return;
		}
		// The flag is cleared by hand because unbindService does not trigger
		// onServiceDisconnected.
		connected = false;
		context.unbindService(connection);
		context = null;
		service =null;
	}
}
