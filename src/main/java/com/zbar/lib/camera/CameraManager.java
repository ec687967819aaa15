package com.zbar.lib.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 摄像头管理：打开、预览，按请求把一帧预览数据或一次对焦结果发给指定的 Handler
 */
public final class CameraManager {

	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private static CameraManager cameraManager;

	private Camera camera;
	private Camera.Size previewSize;
	private boolean previewing;

	public static void init() {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * 打开后置摄像头，预览画面顺时针转 90 度显示（竖屏）
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(90);
			previewSize = camera.getParameters().getPreviewSize();
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public int getPreviewWidth() {
		return previewSize == null ? 0 : previewSize.width;
	}

	public int getPreviewHeight() {
		return previewSize == null ? 0 : previewSize.height;
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 下一帧预览数据以 what 消息发给 handler：obj 为数据，arg1、arg2 为宽和高
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					if (handler != null) {
						handler.obtainMessage(what, previewSize.width, previewSize.height, data).sendToTarget();
					}
				}
			});
		}
	}

	/**
	 * 对焦完成后隔一段时间给 handler 发 what，以便再次对焦
	 */
	public void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (handler != null) {
						handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL_MS);
					}
				}
			});
		}
	}
}
