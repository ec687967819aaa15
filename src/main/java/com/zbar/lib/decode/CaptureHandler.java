/*
 * Runs the scan loop on the thread that owns this handler. It starts a DecodeThread and the camera
 * preview, then asks the camera to send a frame to the decode thread's handler. A failed decode
 * requests the next frame at once. A success stops the loop and hands the text to the activity
 * until restart_preview arrives. quit stops the preview and the decode thread.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Message;

import com.zbar.lib.CaptureActivity;
import com.zbar.lib.R;
import com.zbar.lib.camera.CameraManager;

/*
 * 捕获
 */

public final class CaptureHandler extends Handler  {	
	DecodeThread decodeThread = null;
	CaptureActivity activity =null;
	private enum State2 {
		PREVIEW,
		SUCCESS,
		DONE
	}	
	private State2 state;
	
	public CaptureHandler(CaptureActivity activity2) {
		this.activity= activity2;
		decodeThread = new DecodeThread(activity2);
		decodeThread.start();
		// SUCCESS lets restartPreviewAndDecode pass its check, so the constructor issues the first
		// frame and focus requests.
		state = State2.SUCCESS;
		
		CameraManager.get().startPreview();		//启动预览  
		restartPreviewAndDecode();
	}
	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.auto_focus) {
			//当预览状态时，请求摄像头自动对焦  
			if (state == State2.PREVIEW) {
				// Focus is requested again only while frames are being decoded, so focusing stops
				// after a success or quit.
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}				
		} else if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			state = State2.SUCCESS;
			activity.handleDecode((String) message.obj);
		} else if (message.what == R.id.decode_failed) {	// We're decoding as fast as possible, so when one decode fails, start another.
			// Decoding runs back to back, so each failure immediately queues the next preview
			// frame.
			state = State2.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);			
		}
	}
	public void quit() {
		state= State2.DONE;
		CameraManager.get().stopPreview();	//停止预览
		// Pending result and focus messages are dropped so none acts after quit.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.decode);
		removeMessages(R.id.auto_focus);
		decodeThread.quit();
		decodeThread=null;
	}
	private void restartPreviewAndDecode() {  
		if (state == State2.SUCCESS) {
			state = State2.PREVIEW;
			
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(),R.id.decode);   //让预览界面进入解码
			CameraManager.get().requestAutoFocus(this, R.id.auto_focus);		//设置当前类为自动对焦
		}        
    }

}
