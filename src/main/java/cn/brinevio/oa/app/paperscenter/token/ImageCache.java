/*
 * Each loadBitmap call creates a BitmapRequest and copies in a still-live bitmap from the map when
 * one exists. It then always starts a new thread that decodes the image through BitmapUtils,
 * stores it in the map and posts message 0 to a Handler made inside the call. The callback
 * therefore runs on the caller's looper thread, and the map is locked on itself because decode
 * threads write it concurrently.
 */
package cn.brinevio.oa.app.paperscenter.token;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.brinevio.oa.app.utils.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads bitmaps on a background thread and keeps them in a soft-reference cache.
 */
public class ImageCache {

    /**
     * A cleared SoftReference behaves like a miss, since the garbage collector may reclaim these
     * bitmaps under memory pressure.
     */
    private HashMap<String,SoftReference<Bitmap>> bitmaps =new HashMap<String,SoftReference<Bitmap>>();
    public void loadBitmap(final String key, final int width, final int height, final Callback callback) {
        final BitmapRequest request =new BitmapRequest(key,width,height);
        SoftReference<Bitmap> result;
        synchronized (bitmaps) {
            result = bitmaps.get(key);
        }
        if (result != null){
            Bitmap bitmap = result.get();
            if(bitmap != null){
                request.setBitmap(bitmap);
            }
        }

        // The no-argument Handler binds to the calling thread's Looper, so loadBitmap must be
        // called from a thread that has one, such as the UI thread.
        final Handler handler =new Handler(){
            public void handleMessage(Message msg){
                switch(msg.what){
                    case 0:
                        callback.onSuccess((BitmapRequest)msg.obj);
                        break;
                    case -1:
                        callback.onError((BitmapRequest)msg.obj);
                }

            }
        };

        new Thread(){
            public void run(){
                Bitmap bitmap = BitmapUtils.decodeBitmap(key, width, height);
                // A null decode posts nothing, so neither callback method runs for that request.
                if (bitmap!=null){
                    request.setBitmap(bitmap);
                    synchronized (bitmaps) {
                        bitmaps.put(key,new SoftReference<Bitmap>(bitmap));
                    }
                    Message message =handler.obtainMessage(0,request);
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    public interface Callback {
        void onSuccess(BitmapRequest request);
        void onError(BitmapRequest request);
    }

    public static class BitmapRequest {

        private String key ;
        private int width;
        private int height;
        private Bitmap bitmap;

        public BitmapRequest(String key, int width, int height) {
            this.key = key;
            this.width = width;
            this.height = height;
        }

        public String getKey() {
            return key ==null?"": key;
        }

        public Bitmap getBitmap(){
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap){
            this.bitmap = bitmap;
        }

    }
}
