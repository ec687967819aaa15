/*
 * Converts between Bitmaps, raw bytes and Base64 text using Android's Base64 with DEFAULT flags,
 * so encoded text contains line breaks. Bitmaps are always written as JPEG at quality 100, which
 * drops any alpha channel.
 */
package com.garbebex.sharkey.crypto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ImageCodec {

    private static final Logger logger = LoggerFactory.getLogger(ImageCodec.class.getSimpleName());

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);

        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);

        return byteArrayBitmapStream.toByteArray();
    }

    public static byte[] decodeBase64(String base64Encoded) {
        return Base64.decode(base64Encoded, Base64.DEFAULT);
    }

    public static Bitmap decodeBase64ToBitmap(String base64Encoded) {
        Bitmap bitmap = null;

        try {
            // Base64.decode throws IllegalArgumentException on bad padding. The exception is
            // caught and logged, and the method returns null.
            byte[] bitmapArray = Base64.decode(base64Encoded, Base64.DEFAULT);
            logger.debug("bitmap array LEN:{}", bitmapArray.length);

            // decodeByteArray returns null instead of throwing when the bytes are not an image, so
            // callers must check for null in both failure cases.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            logger.debug("bitmap:{}", bitmap);

        } catch (IllegalArgumentException e) {
            logger.error("bitmap null", e);

            ThrowableExtension.printStackTrace(e);
        }

        return bitmap;
    }

    public static Bitmap decodeBitmap(byte[] bitmapArray) {
        // Unlike decodeBase64ToBitmap, this catches nothing, and a null array throws.
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }
}
