package cn.brinevio.oa.app.api;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存，按字节数计算大小，占用最大内存的八分之一
 */
public class BitmapCacheHolder {

    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };

    public static LruCache<String, Bitmap> getCache() {
        return cache;
    }
}
