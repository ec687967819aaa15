/*
 * Runs on the decode thread. Each decode message carries a preview frame, with its width in arg1
 * and its height in arg2. The frame is rotated a quarter turn and decoded within the activity's
 * crop rectangle. When the activity asks for a capture, the frame is also saved as a JPEG. The
 * activity's handler then gets decode_succeeded with the text, or decode_failed.
 */
package com.zbar.lib.decode;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zbar.lib.CaptureActivity;
import com.zbar.lib.R;
import com.zbar.lib.ZbarManager;
import com.zbar.lib.image.PixelFrame;

import java.io.File;
import java.io.FileOutputStream;

/*
 * 解码
 */

final class DecodeHandler extends Handler {
	CaptureActivity	activity=null;
	DecodeHandler(CaptureActivity activity2) {
		this.activity = activity2;
	}
	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
		}else if (message.what ==R.id.quit) 
			Looper.myLooper().quit();
	}
	private void decodeFrame(byte[] data, int width, int height) {
		// 将预览数据顺时针旋转90度
		byte[] rotatedData = new byte[data.length];
		// Only the first width*height bytes are rotated. Source pixel (x, y) lands in row x,
		// column height-1-y of an image height pixels wide. Example: with width 4 and height 3,
		// pixel (0, 0) goes to index 2.
		for (int y = 0; y < height; y++) {
		    for (int x = 0; x < width; x++)
		        rotatedData[x * height + height - y - 1] = data[x + y * width];
		}

		//把数据的宽高切换一下，解碼才準
		ZbarManager manager = new ZbarManager();
		String result = manager.decode(rotatedData, height, width,true,activity.getCropX(),activity.getCropY(),activity.getCropWidth(),activity.getCropHeight()); 
		if (result != null	) {
			// Builds the cropped pixels of the rotated frame and writes them to Qrcode/Qrcode.jpg
			// on external storage, replacing the previous file. Failures are printed and do not
			// stop the result message.
			if(activity.isNeedCapture()){
			  //将摄像头取得的图片保存
			  PixelFrame p = new PixelFrame(rotatedData, height,width,activity.getCropX(),activity.getCropY(),activity.getCropWidth(),activity.getCropHeight(), false); 

		         int[] pix = p.getPixels();
		         
		         int ww = p.getWidth();
	
		         int hh = p.getHeight();
		         
		         Bitmap bitmap = Bitmap.createBitmap(pix, 0, ww, ww, hh, Bitmap.Config.ARGB_8888);
		         try{
		        	 //保存到sd卡
	        			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Qrcode/";
	        			File parentDir = new File(path);
	        			if(!parentDir.exists()){
	        				 parentDir.mkdirs();
	        			}
	        			 File file = new File(path + "Qrcode.jpg");
	        			 if(file.exists()){
	        				 file.delete();
	        			 }
	        			 file.createNewFile();
	        			 FileOutputStream fOut = new FileOutputStream(file);
	        			 bitmap.compress(Bitmap.CompressFormat.JPEG, 100,fOut);
	        			 fOut.flush();
	        			 fOut.close();
		         }catch(Exception e){
		        	 e.printStackTrace();
		         }
			}
			
			// No message is sent when the activity has no handler.
			if(activity.getHandler()!=null){
				Message message = new Message();
				message.obj=result;
				message.what = R.id.decode_succeeded;
				activity.getHandler().sendMessage(message);
			}
		} else {
			if ( activity.getHandler() != null) 
			activity.getHandler().sendEmptyMessage(R.id.decode_failed);
		}		
	}
}
