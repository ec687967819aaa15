package cn.brinevio.oa.app.api;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import java.io.File;

/**
 * 下载一个文件到目录dir，文件名取地址的最后一段；结果交给Volley的监听器
 */
public class DownloadRequest extends io.teldalio.common.http.volley.DownloadRequest {

    public DownloadRequest(String url, final Response.Listener<File> listener, File dir,
                           final Response.ErrorListener errorListener) {
        super(Method.GET, url, new Listener<File>() {
            @Override
            public void onResponse(File file) {
                listener.onResponse(file);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                errorListener.onErrorResponse(new VolleyError(error));
            }
        }, new File(dir, fileName(url)));
    }

    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name;
    }
}
