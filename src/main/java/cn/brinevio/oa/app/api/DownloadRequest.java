package cn.brinevio.oa.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import java.io.File;

/**
 * GET下载到目录dir，文件名取地址的最后一段（不含查询参数）
 */
public class DownloadRequest extends io.teldalio.common.http.volley.DownloadRequest {

    public DownloadRequest(String url, final Response.Listener<File> listener, File dir,
            final Response.ErrorListener errorListener) {
        super(Method.GET, url, new Listener<File>() {
            @Override
            public void onResponse(File response) {
                listener.onResponse(response);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                errorListener.onErrorResponse(new VolleyError(error));
            }
        }, new File(dir, fileName(url)));
    }

    static String fileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? "download" : name;
    }
}
