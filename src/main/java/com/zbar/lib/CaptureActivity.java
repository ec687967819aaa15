package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureHandler;
import com.zbar.lib.decode.InactivityTimer;

import java.io.IOException;

/**
 * 扫一扫：打开摄像头，在取景框内连续解码，识别成功后带 "result" 返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private CaptureHandler handler;
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private int cropX;
	private int cropY;
	private int cropWidth;
	private int cropHeight;
	private boolean needCapture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan);
		CameraManager.init();
		needCapture = getIntent().getBooleanExtra("need_capture", false);
		inactivityTimer = new InactivityTimer(this);
		findViewById(R.id.capture_back).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
		} catch (IOException e) {
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
			return;
		}
		// Frames are decoded after a 90 degree turn, so the decoded image is previewHeight wide
		// and previewWidth high. The scan box is the centred square of 3/5 of its width.
		int width = CameraManager.get().getPreviewHeight();
		int height = CameraManager.get().getPreviewWidth();
		cropWidth = width * 3 / 5;
		cropHeight = Math.min(cropWidth, height);
		cropX = (width - cropWidth) / 2;
		cropY = (height - cropHeight) / 2;
		if (handler == null) {
			handler = new CaptureHandler(this);
		}
	}

	/**
	 * 识别成功：返回结果并关闭
	 */
	public void handleDecode(String result) {
		inactivityTimer.onActivity();
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK, new Intent().putExtra("result", result));
		finish();
	}

	public int getCropX() {
		return cropX;
	}

	public int getCropY() {
		return cropY;
	}

	public int getCropWidth() {
		return cropWidth;
	}

	public int getCropHeight() {
		return cropHeight;
	}

	public boolean isNeedCapture() {
		return needCapture;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
