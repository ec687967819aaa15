package cn.brinevio.oa.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.LruCache;

import cn.brinevio.oa.app.TaskRunner;
import cn.brinevio.oa.app.utils.BitmapUtils;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.ImageClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import java.io.File;

/**
 * 加载图片：网络地址经ImageClient（Volley）取得，本机图片（文件路径、file/content Uri）在后台解码。
 * 给了宽高时图片按2的幂缩小，但不小于给的宽高。结果总在主线程交给监听者
 */
public class ImageLoader {

    public interface ImageLoadListener {
        void onSuccess(ImageResult result);

        void onError(ImageResult result);
    }

    /**
     * 还要知道下载开始等过程的监听者
     */
    public interface DownloadListener extends ImageLoadListener {
        void onDownloadStart(ImageResult result);

        void onDownloadProgress(ImageResult result);

        void onDownloadCancel(ImageResult result);

        void onDownloadResume(ImageResult result);
    }

    /**
     * 一次加载的结果：地址、图片（失败时为null）和错误
     */
    public static class ImageResult {
        private final String url;
        private final Bitmap bitmap;
        private final InvocationError error;

        ImageResult(String url, Bitmap bitmap, InvocationError error) {
            this.url = url;
            this.bitmap = bitmap;
            this.error = error;
        }

        public String getUrl() {
            return url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Bitmap getImage() {
            return bitmap;
        }

        public InvocationError getError() {
            return error;
        }
    }

    private static final Cancelable NOTHING_TO_CANCEL = new Cancelable() {
        @Override
        public boolean cancel() {
            return false;
        }
    };

    private final Context context;
    private final ImageClient client;
    private final LruCache<String, Bitmap> memoryCache;

    public ImageLoader(Context context, ImageClient client, LruCache<String, Bitmap> memoryCache) {
        this.context = context;
        this.client = client;
        this.memoryCache = memoryCache;
    }

    public LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }

    public Cancelable load(String url, ImageLoadListener listener) {
        return loadImage(url, 0, 0, listener);
    }

    public Cancelable loadImage(String url, ImageLoadListener listener) {
        return loadImage(url, 0, 0, listener);
    }

    /**
     * reportDownload为true且监听者是DownloadListener时，先报告下载开始
     */
    public Cancelable loadImage(String url, int width, int height, DownloadListener listener, boolean reportDownload) {
        if (reportDownload) {
            listener.onDownloadStart(new ImageResult(url, null, null));
        }
        return loadImage(url, width, height, listener);
    }

    public Cancelable loadImage(final String url, final int width, final int height, final ImageLoadListener listener) {
        if (url == null || url.length() == 0) {
            deliver(listener, new ImageResult(url, null, new InvocationError(ErrorType.BAD_REQUEST_ERROR, "empty url")));
            return NOTHING_TO_CANCEL;
        }
        final String key = "#W" + width + "#H" + height + url;
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            deliver(listener, new ImageResult(url, cached, null));
            return NOTHING_TO_CANCEL;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return client.getInListener(url, new Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    Bitmap bitmap = shrink(response, width, height);
                    memoryCache.put(key, bitmap);
                    deliver(listener, new ImageResult(url, bitmap, null));
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    deliver(listener, new ImageResult(url, null, error));
                }
            });
        }
        final boolean[] canceled = {false};
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapUtils.decodeSampledUri(context.getContentResolver(), uri, width, height);
                } catch (RuntimeException e) {
                    bitmap = null;
                }
                if (canceled[0]) {
                    return;
                }
                if (bitmap == null) {
                    deliver(listener, new ImageResult(url, null, new InvocationError(ErrorType.PARSE_ERROR, "cannot decode " + url)));
                } else {
                    memoryCache.put(key, bitmap);
                    deliver(listener, new ImageResult(url, bitmap, null));
                }
            }
        });
        return new Cancelable() {
            @Override
            public boolean cancel() {
                canceled[0] = true;
                return true;
            }
        };
    }

    /**
     * 按2的幂缩小，宽高都不小于给的宽高（为0时不限）
     */
    private static Bitmap shrink(Bitmap bitmap, int width, int height) {
        int size = BitmapUtils.sampleSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
        if (size == 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / size, bitmap.getHeight() / size, true);
    }

    private static void deliver(final ImageLoadListener listener, final ImageResult result) {
        TaskRunner.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (result.getBitmap() != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onError(result);
                }
            }
        });
    }
}
