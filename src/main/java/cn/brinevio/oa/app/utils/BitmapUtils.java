package cn.brinevio.oa.app.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import io.teldalio.common.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import cn.brinevio.oa.app.api.HttpRequest2;

/**
 * 图片的解码、缩放、裁圆和编码
 */
public class BitmapUtils {

    /**
     * 上传前缩放的最大边长
     */
    private static final int UPLOAD_MAX_SIDE = 800;

    /**
     * 2的幂的采样率：采样后宽高都不小于要求的宽高（要求为0时不限）
     */
    public static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int size = 1;
        if (reqWidth <= 0 && reqHeight <= 0) {
            return size;
        }
        while ((reqWidth <= 0 || width / (size * 2) >= reqWidth)
                && (reqHeight <= 0 || height / (size * 2) >= reqHeight)) {
            size *= 2;
        }
        return size;
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledFile(path, reqWidth, reqHeight);
    }

    /**
     * 按Uri（file、content、android.resource）解码；打不开时为null
     */
    public static Bitmap decodeSampledUri(ContentResolver resolver, Uri uri, int reqWidth, int reqHeight) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            IOUtils.closeQuietly(in);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            in = resolver.openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public static Bitmap decodeSampledBitmap(ContentResolver resolver, Uri uri, int reqWidth, int reqHeight) {
        return decodeSampledUri(resolver, uri, reqWidth, reqHeight);
    }

    /**
     * 按比例缩小到最长边不超过maxSide；已够小时原样返回
     */
    static Bitmap scaleToMax(Bitmap bitmap, int maxSide) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longest = Math.max(w, h);
        if (longest <= maxSide || longest == 0) {
            return bitmap;
        }
        float ratio = (float) maxSide / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * ratio)), Math.max(1, (int) (h * ratio)), true);
    }

    /**
     * 上传前缩小
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        return scaleToMax(bitmap, UPLOAD_MAX_SIDE);
    }

    /**
     * 显示前缩小到不超过屏幕宽度
     */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        return scaleToMax(bitmap, context.getResources().getDisplayMetrics().widthPixels);
    }

    public static Bitmap toDisplayBitmap(Context context, Bitmap bitmap) {
        return scaleBitmap(context, bitmap);
    }

    /**
     * JPEG（质量80）压缩后再解码，用于上传和传给网页
     */
    public static Bitmap compress(Bitmap bitmap) {
        byte[] data = toJpeg(bitmap);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * JPEG的Base64文本（不换行）
     */
    public static String encodeToString(Bitmap bitmap) {
        return Base64.encodeToString(toJpeg(bitmap), Base64.NO_WRAP);
    }

    /**
     * 居中裁成圆形
     */
    public static Bitmap toRoundBitmap(Context context, Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return clip(bitmap, size, size / 2f);
    }

    public static Bitmap toAvatar(Context context, Bitmap bitmap) {
        return toRoundBitmap(context, bitmap);
    }

    public static Bitmap decorateAvatar(Context context, Bitmap bitmap) {
        return toRoundBitmap(context, bitmap);
    }

    public static Bitmap processBitmap(Context context, Bitmap bitmap) {
        return toRoundBitmap(context, bitmap);
    }

    /**
     * 居中裁成圆角正方形（圆角为边长的八分之一）
     */
    public static Bitmap roundCorners(Context context, Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return clip(bitmap, size, size / 8f);
    }

    private static Bitmap clip(Bitmap bitmap, int size, float radius) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF dst = new RectF(0, 0, size, size);
        canvas.drawRoundRect(dst, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), dst, paint);
        return output;
    }

    /**
     * 头像显示到imageView（size像素见方），加载中和失败时显示defaultResId
     */
    public static void loadImage(Activity activity, String url, ImageView imageView, int size, int defaultResId) {
        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        imageView.setImageResource(defaultResId);
        if (url != null && url.length() > 0) {
            HttpRequest2.loadImage(url, imageView, defaultResId, defaultResId);
        }
    }
}
