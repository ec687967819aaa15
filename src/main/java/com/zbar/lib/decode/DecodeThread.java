/*
 * Runs a Looper on its own thread for a DecodeHandler. getHandler blocks on a latch until run has
 * created the handler, so callers wait rather than see it unset.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;

import com.zbar.lib.CaptureActivity;

import java.util.concurrent.CountDownLatch;

/*
 * 解碼线程
 */
final class DecodeThread extends Thread {
	private final CountDownLatch handlerInitLatch;
	private Handler handler;
	private Looper looper;
	CaptureActivity activity =null;	
	DecodeThread(CaptureActivity activity2) {
		this.activity =activity2;
		handlerInitLatch = new CountDownLatch(1);
	}
	Handler getHandler() {
		try {
			// 等待获取到Handler
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
		}
		return handler;
	}
	@Override
	public void run() {
		Looper.prepare();
		looper = Looper.myLooper();
		handler = new DecodeHandler(activity);		
		handlerInitLatch.countDown();		 	
		Looper.loop();
	}
	/**
	 * Any exception from stopping the looper, such as when run has not yet set it, is printed
	 * instead of thrown.
	 */
	public void quit() {
		try {
			looper.quit();
		}catch(Exception e) {
			e.printStackTrace();
		}
		activity = null;
	}

}
