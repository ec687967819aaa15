/*
 * Uploads one image file through HttpRequest2 and hands the server's payload string, or null on
 * error, to an UploadCallback. As the upload's ProgressListener, onStarted shows a cancelable
 * dialog, cancelling that dialog aborts the stored call, and onFinished or onError dismiss the
 * dialog before calling back. Dialog work is posted to a main-looper Handler, so it runs on the UI
 * thread whatever thread calls the listener. Each upload replaces the stored callback and call.
 */
package cn.brinevio.oa.app.signin.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.api.ApiUrls;
import cn.brinevio.oa.app.api.FileClientFactory;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.ProgressListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

public class ImageUploader implements ProgressListener {

    private Context context;
    private ProgressDialog progressDialog;
    private Handler handler;

    private static final Type responseType = new TypeToken<Response<String>>() {
    }.getType();

    private Cancelable uploadCall;

    private UploadCallback callback;

    public ImageUploader(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        handler = new Handler(Looper.getMainLooper());
    }

    private String getUploadUrl() {
        return ApiUrls.buildUrl("upload/image");
    }

    public void upload(String path, File file, UploadCallback callback) {
        this.callback = callback;
        final FileClient fileClient = FileClientFactory.createFileClient(this.context);
        // Passing this as the listener routes the start, progress, finish and error events below
        // to this upload. The returned Cancelable is kept for the dialog's cancel action.
        uploadCall = HttpRequest2.uploadImage(context, Uri.fromFile(file), getUploadUrl(), path, 720, 1280, true, this, fileClient);
    }

    private long lastProgressTime = 0;

    @Override
    public void onProgress(long l, long l1) {
        //上传进度
        long now = System.currentTimeMillis();
        // The time is recorded on the first call, after more than 1000 ms since the last record,
        // or when both arguments are equal.
        if (now - lastProgressTime > 1000 || lastProgressTime == 0 || l == l1) {
            lastProgressTime = now;
        }
    }

    @Override
    public void onStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
            }
        });
    }

    private void showProgressDialog() {
        progressDialog.setMessage("文件上传中...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (uploadCall != null) {
                    uploadCall.cancel();
                }
            }
        });
        progressDialog.show();
    }

    @Override
    public void onFinished(Object o) {
        // The result must be a Response, or the cast throws.
        Response<String> response = (Response<String>)o;

        this.handleResponse(response);
    }

    private void cancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(context != null){
                    // Here context must be an Activity, or the cast throws. Dismissal is skipped
                    // while that activity is finishing.
                    if((!((Activity)context).isFinishing())){
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    public void handleResponse(Response<String> response) {
        cancel();
        callback.onUploaded(response.getPayload());
    }

    @Override
    public void onError(InvocationError invocationError) {
        // The callback gets no path, so the caller knows the upload failed.
        cancel();
        callback.onUploaded(null);
    }

    public interface UploadCallback{
        void onUploaded(String filePath);
    }
}
