package cn.brinevio.oa.app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.utils.BitmapUtils;
import cn.brinevio.oa.app.utils.NetworkUtils;

import com.google.gson.reflect.TypeToken;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.ProgressListener;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.http.ListenerClient;
import io.teldalio.common.http.TaskController;
import io.teldalio.common.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 一次服务器请求：相对路径按ApiUrls补全，带公共请求头，经ApiClient发出，结果交给listener
 */
public class HttpRequest2 {

    /**
     * 请求参数和显示用的日期格式
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat dateFormat = DATE_FORMAT;

    private static final Type UPLOAD_RESPONSE_TYPE = new TypeToken<Response<String>>() {
    }.getType();

    private static final Cancelable NOTHING_TO_CANCEL = new Cancelable() {
        @Override
        public boolean cancel() {
            return false;
        }
    };

    private final String url;
    private final Object body;
    private final Type type;
    private final Listener listener;

    private HttpRequest2(ApiRequestBuilder builder) {
        StringBuilder sb = new StringBuilder(ApiUrls.buildUrl(builder.path));
        char sep = sb.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> query : builder.queries.entrySet()) {
            sb.append(sep).append(encode(query.getKey())).append('=').append(encode(query.getValue()));
            sep = '&';
        }
        this.url = sb.toString();
        this.body = builder.body;
        this.type = builder.type;
        this.listener = builder.listener instanceof LoadingCallback
                ? new LoadingListener((LoadingCallback) builder.listener) : builder.listener;
    }

    /**
     * 先关闭LoadingCallback的加载框再分发，子类重写了出错方法也会关闭
     */
    private static class LoadingListener implements Listener {
        private final LoadingCallback callback;

        LoadingListener(LoadingCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            callback.dismiss();
            callback.onResponse((Response) response);
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            callback.dismiss();
            callback.onErrorResponse(error);
        }
    }

    private Cancelable sent(Cancelable cancelable) {
        if (listener instanceof LoadingListener) {
            ((LoadingListener) listener).callback.onRequest(cancelable);
        }
        return cancelable;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static ListenerClient client() {
        return ApiClient.getInstance().newListenerClient();
    }

    public Cancelable get() {
        return sent(client().get(url, ApiUrls.getHeaders(), type, listener));
    }

    public Cancelable post() {
        return sent(client().post(url, ApiUrls.getHeaders(), body, type, listener));
    }

    public Cancelable put() {
        return sent(client().put(url, ApiUrls.getHeaders(), body, type, listener));
    }

    public Cancelable delete() {
        return sent(client().delete(url, ApiUrls.getHeaders(), type, listener));
    }

    /**
     * 有请求体时POST，否则GET
     */
    public Cancelable send() {
        return body == null ? get() : post();
    }

    public Cancelable execute() {
        return send();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * 取一张图片，结果在主线程交给listener
     */
    public static Cancelable loadImage(String url, Listener<Bitmap> listener) {
        return ApiClient.getInstance().newImageClient().getInListener(url, listener);
    }

    public static Cancelable loadBitmap(String url, Listener<Bitmap> listener) {
        return loadImage(url, listener);
    }

    public static Cancelable get(String url, Listener<Bitmap> listener) {
        return loadImage(url, listener);
    }

    /**
     * 把图片显示到imageView，加载中显示defaultResId，失败显示errorResId（0为不显示）
     */
    public static Cancelable loadImage(String url, ImageView imageView, int defaultResId, int errorResId) {
        return ApiClient.getInstance().newImageClient().getInImageView(url, imageView, defaultResId, errorResId);
    }

    public static Cancelable upload(Context context, Uri uri, String url, String name, int maxWidth, int maxHeight,
            boolean compress, ProgressListener listener, FileClient client) {
        return uploadImage(context, uri, url, name, maxWidth, maxHeight, compress, listener, client);
    }

    /**
     * 上传一张图片（表单字段name）。compress为true时先缩小到不小于maxWidth x maxHeight再存成JPEG；
     * 应答是Response&lt;String&gt;，payload为服务器上的图片地址
     */
    public static Cancelable uploadImage(Context context, Uri uri, String url, String name, int maxWidth,
            int maxHeight, boolean compress, ProgressListener listener, FileClient client) {
        try {
            File file = File.createTempFile("upload", ".jpg", context.getCacheDir());
            if (compress) {
                Bitmap bitmap = BitmapUtils.decodeSampledUri(context.getContentResolver(), uri, maxWidth, maxHeight);
                if (bitmap == null) {
                    throw new IOException("cannot decode " + uri);
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } finally {
                    out.close();
                }
            } else {
                InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                try {
                    IOUtils.copy(in, out);
                } finally {
                    in.close();
                    out.close();
                }
            }
            return client.upload(url, name, file, UPLOAD_RESPONSE_TYPE, listener);
        } catch (IOException e) {
            listener.onError(new InvocationError(ErrorType.BAD_REQUEST_ERROR, e));
        } catch (InvocationError e) {
            listener.onError(e);
        }
        return NOTHING_TO_CANCEL;
    }

    /**
     * 下载url到file；autoStart为false时由调用方start()
     */
    public static TaskController download(FileClient client, String url, File file, boolean autoStart,
            ProgressListener<File> listener) {
        try {
            TaskController controller = client.download(url, file, listener);
            if (autoStart) {
                controller.start();
            }
            return controller;
        } catch (InvocationError e) {
            listener.onError(e);
            return new TaskController() {
                @Override
                public void start() {
                }

                @Override
                public void pause() {
                }

                @Override
                public void resume() {
                }

                @Override
                public void stop() {
                }
            };
        }
    }

    public static class ApiRequestBuilder {
        private String path = "";
        private Object body;
        private Type type;
        private Listener listener;
        private final Map<String, String> queries = new LinkedHashMap<String, String>();

        public ApiRequestBuilder url(String path) {
            this.path = path;
            return this;
        }

        public ApiRequestBuilder path(String path) {
            return url(path);
        }

        public ApiRequestBuilder setModule(String path) {
            return url(path);
        }

        public ApiRequestBuilder setPath(String path) {
            return url(path);
        }

        public ApiRequestBuilder setUrl(String path) {
            return url(path);
        }

        /**
         * 追加一级路径
         */
        public ApiRequestBuilder param(String segment) {
            path = path.endsWith("/") ? path + segment : path + "/" + segment;
            return this;
        }

        public ApiRequestBuilder setModuleItem(String segment) {
            return param(segment);
        }

        public ApiRequestBuilder param(String name, Object value) {
            queries.put(name, value == null ? null : String.valueOf(value));
            return this;
        }

        public ApiRequestBuilder addParam(String name, Object value) {
            return param(name, value);
        }

        public ApiRequestBuilder addQueryParameter(String name, Object value) {
            return param(name, value);
        }

        public ApiRequestBuilder body(Object body) {
            this.body = body;
            return this;
        }

        public ApiRequestBuilder setBody(Object body) {
            return body(body);
        }

        public ApiRequestBuilder setRequestBody(Object body) {
            return body(body);
        }

        public ApiRequestBuilder responseType(Type type) {
            this.type = type;
            return this;
        }

        public ApiRequestBuilder type(Type type) {
            return responseType(type);
        }

        public ApiRequestBuilder setResponseType(Type type) {
            return responseType(type);
        }

        public ApiRequestBuilder setType(Type type) {
            return responseType(type);
        }

        public ApiRequestBuilder setTypeToken(Type type) {
            return responseType(type);
        }

        public ApiRequestBuilder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public ApiRequestBuilder setListener(Listener listener) {
            return listener(listener);
        }

        public ApiRequestBuilder setResponseListener(Listener listener) {
            return listener(listener);
        }

        /**
         * 分页：page从1开始的页码，pageSize每页条数
         */
        public ApiRequestBuilder page(int page, int pageSize) {
            return param("page", page).param("pageSize", pageSize);
        }

        public ApiRequestBuilder setRange(int page, int pageSize) {
            return page(page, pageSize);
        }

        /**
         * 分页：from从0开始的起始条目，max最多条数
         */
        public ApiRequestBuilder setPage(int from, int max) {
            return param("from", from).param("max", max);
        }

        public ApiRequestBuilder setPagination(int from, int max) {
            return setPage(from, max);
        }

        public ApiRequestBuilder addPageQueries(int from, int max) {
            return setPage(from, max);
        }

        /**
         * 时间段：开始和结束日期
         */
        public ApiRequestBuilder dateRange(Date from, Date to) {
            return param("startDate", ApiUrls.formatDate(from)).param("endDate", ApiUrls.formatDate(to));
        }

        public ApiRequestBuilder timeRange(Date from, Date to) {
            return dateRange(from, to);
        }

        public ApiRequestBuilder setDateRange(Date from, Date to) {
            return dateRange(from, to);
        }

        public HttpRequest2 build() {
            return new HttpRequest2(this);
        }
    }
}
