package cn.brinevio.oa.app.openplatform.handler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bean.ResponseData;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;
import cn.brinevio.oa.app.utils.BitmapUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

/**
 * "device.image.getLocalImage"：从相册选一张图片，缩小后以编码字符串回复页面
 */
public class ImageHandler extends BridgeHandler<JsonElement> {

    /**
     * Differs from TakePictureHandler's 1000 / 2000, so an OK result goes to one handler only.
     */
    public static final int REQUEST_LOCAL_IMAGE = 3000;

    private MessageEntity<JsonElement> pendingMessage;

    @Override
    public String getActionName() {
        return "device.image.getLocalImage";
    }

    @Override
    public Type getPayloadType() {
        return new TypeToken<JsonElement>() {
        }.getType();
    }

    @Override
    protected void handleMessage(MessageEntity<JsonElement> entity) {
        pendingMessage = entity;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_LOCAL_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        if (requestCode != REQUEST_LOCAL_IMAGE || pendingMessage == null) {
            return;
        }
        final MessageEntity<JsonElement> entity = pendingMessage;
        pendingMessage = null;
        if (resultCode != Activity.RESULT_OK || intent == null || intent.getData() == null) {
            sendFailure(entity);
            return;
        }
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = BitmapUtils.decodeSampledUri(MainApplication.getInstance().getContentResolver(),
                            intent.getData(), 480, 800);
                    final ResponseData data = JsBridge.successResponse(entity,
                            new ImageResult(BitmapUtils.encodeToString(BitmapUtils.scaleBitmap(bitmap))));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JsBridge.notifyCallback(webView, data);
                        }
                    });
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFailure(entity);
                        }
                    });
                }
            }
        });
    }

    private void sendFailure(MessageEntity<JsonElement> entity) {
        ResponseData data = JsBridge.successResponse(entity, null);
        data.setStatus(JsBridge.STATUS_FAILURE);
        JsBridge.notifyCallback(webView, data);
    }

    /**
     * The path field holds the encoded image string, as TakePictureHandler's reply does.
     */
    private static class ImageResult {
        private String path;

        ImageResult(String path) {
            this.path = path;
        }
    }
}
