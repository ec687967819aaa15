/*
 * Small stream helpers. readStream drains any InputStream into a byte array and closes it. readUri
 * opens a content URI through the application's resolver and leaves closing to the caller, for
 * example by passing the result to readStream.
 */
package cn.brinevio.oa.app.approval.utils;

import android.content.ContentResolver;
import android.net.Uri;

import cn.brinevio.oa.app.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtils {

    public static byte[] readStream(InputStream inputStream) throws Exception{

        byte[] buffer = new byte[1024];
        int temp = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Reads 1024 bytes at a time until -1; for example, 2500 bytes arrive as 1024, 1024 and
        // 452.
        while((temp = inputStream.read(buffer)) != -1){
            baos.write(buffer , 0 , temp);
        }
        byte[] b = baos.toByteArray();
        baos.close();
        inputStream.close();
        return b;
    }

    public static InputStream readUri(Uri uri) throws Exception {

        ContentResolver contentResolver = MainApplication.getAppContext().getContentResolver();
        return contentResolver.openInputStream(uri);
    }
}
