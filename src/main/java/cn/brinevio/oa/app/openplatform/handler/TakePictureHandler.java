/*
 * Lets the page take a photo with the camera or pick one from the gallery, and returns the image
 * as an encoded string over JsBridge. handleMessage stores the request in pendingMessage before
 * PhotoHelper starts the capture. The result arrives later through onActivityResult, which sends
 * it down the camera path or the gallery path. Decoding, scaling and encoding run on a background
 * thread, and every reply is posted back to the UI thread for the WebView. attach must run before
 * handleMessage, because attach creates the PhotoHelper.
 */
package cn.brinevio.oa.app.openplatform.handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bean.ResponseData;
import cn.brinevio.oa.app.openplatform.bean.TakePictureBean;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;
import cn.brinevio.oa.app.page.PhotoHelper;
import cn.brinevio.oa.app.utils.BitmapUtils;
import cn.brinevio.oa.app.utils.LogUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class TakePictureHandler extends BridgeHandler<TakePictureBean> {
    /**
     * Created in attach, and supplies the camera's output file through getCapturedFile.
     */
    private PhotoHelper photoHelper;
    /**
     * The request waiting for a photo. A second request made before the result arrives replaces
     * it, and every reply, success or failure, goes to whichever entity is stored here.
     */
    private MessageEntity<TakePictureBean> pendingMessage;

    @Override
    public void attach(Activity activity, WebView webView) {
        super.attach(activity, webView);
        photoHelper = new PhotoHelper();
    }

    @Override
    public String getActionName() {
        return "device.ability.takePicture";
    }

    @Override
    public Type getPayloadType() {
        return new TypeToken<TakePictureBean>() {
        }.getType();
    }

    @Override
    protected void handleMessage(MessageEntity<TakePictureBean> entity) {
        pendingMessage = entity;
        photoHelper.takePhoto(activity, "plugin");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any non-OK result, such as a cancelled capture, sends a failure whatever the request
        // code. An OK result with an unrecognised request code sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 1000: photo taken with the camera, 2000: photo picked from the gallery
            if (PhotoHelper.REQUEST_CAMERA == requestCode) {
                sendCapturedPhoto();
            } else if (PhotoHelper.REQUEST_GALLERY == requestCode) {
                sendGalleryPhoto(intent);
            }
        } else {
            sendFailure();
        }
    }

    private void sendCapturedPhoto() {
        final File file = photoHelper.getCapturedFile();
        // A missing capture file is reported as a failure at once, without starting the worker.
        if (file.exists()) {
            //子线程操作
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The image is sampled on decode with fixed arguments, scaled again, then
                        // turned into a string. Any exception along the way becomes a failure
                        // reply.
                        Bitmap bitmap = BitmapUtils.decodeSampledFile(file.getPath(), 480, 800);
                        Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap);
                        String scaledResult = BitmapUtils.encodeToString(scaledBitmap);
                        sendPathResult(scaledResult);
                    } catch (final Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        LogUtils.logMessage("RoundedDrawable", "读取图片流错误");
                        sendFailure();
                    }
                }
            });
        } else {
            sendFailure();
        }
    }

    private void sendGalleryPhoto(final Intent intent) {
        // A null intent means no image was picked, so a failure is sent. Otherwise the image Uri
        // is read through the application's ContentResolver on the worker thread.
        if (intent != null) {
            LogUtils.logMessage("RoundedDrawable", "" + intent.getData());
            //子线程操作
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = BitmapUtils.decodeSampledUri(MainApplication.getInstance().getContentResolver(), intent.getData(), 480, 800);
                        Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap);
                        String scaledResult = BitmapUtils.encodeToString(scaledBitmap);
                        sendPathResult(scaledResult);
                    } catch (final Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        LogUtils.logMessage("RoundedDrawable", "读取图片流错误");
                        sendFailure();
                    }
                }
            });
        } else {
            sendFailure();
        }
    }

    private void sendPathResult(String path) {
        PathHolder pathHolder = new PathHolder();
        pathHolder.setPath(path);
        // The response is built on the worker thread, but notifyCallback is posted to the UI
        // thread because WebView methods must be called on the thread that owns the view.
        final ResponseData data = JsBridge.successResponse(pendingMessage, pathHolder);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsBridge.notifyCallback(webView, data);
            }
        });

    }

    private void sendFailure() {
        // Failure reuses the success builder with a null payload and then overrides the status. It
        // always posts to the UI thread because it is called from both the main thread and the
        // worker threads.
        final ResponseData data = JsBridge.successResponse(pendingMessage, null);
        data.setStatus(JsBridge.STATUS_FAILURE);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsBridge.notifyCallback(webView, data);
            }
        });
    }

    /**
     * Wraps the encoded image string produced by the photo paths as the success payload.
     */
    private class PathHolder {
        private String path;

        public void setPath(String path) {
            this.path = path;
        }
    }
}
