package cn.brinevio.oa.app.image;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * 按资源id保存解码好的图片
 */
public class BitmapCache {

    private final SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

    public synchronized Bitmap get(int resId) {
        return bitmaps.get(resId);
    }

    public synchronized void append(int resId, Bitmap bitmap) {
        bitmaps.put(resId, bitmap);
    }
}
