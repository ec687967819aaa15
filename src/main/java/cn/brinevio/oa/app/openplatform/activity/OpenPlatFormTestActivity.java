package cn.brinevio.oa.app.openplatform.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.GsonHolder;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.openplatform.bean.Message;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;
import cn.brinevio.oa.app.openplatform.bridge.JsDispatcher;
import cn.brinevio.oa.app.personalcenter.PhotoPopupWindow;
import cn.brinevio.oa.app.utils.BitmapUtils;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;

/**
 * 打开本地jsbridge测试页面的Activity，h5与原生通过jsbridge方式交互.
 */
public class OpenPlatFormTestActivity extends BaseActivity3 {

    private static final String TAG = OpenPlatFormTestActivity.class.getSimpleName();

    @Bind(R.id.webview)
    WebView webview;

    /**
     * Dispatcher singleton, bound to this activity and its WebView in onCreate and released in
     * onDestroy.
     */
    private JsDispatcher hFiveManager;

    private ValueCallback<Uri> uploadMessage;

    /**
     * Pending answer for the page's file input; whichever path answers it also sets it back to
     * null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * File URI the camera writes to, read back when the capture result arrives.
     */
    private Uri cameraImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_plat_form);
        ButterKnife.bind(this);
        showIntentExtras();
        initWebView();

        // onCreate runs on the main thread, where WebView callbacks are delivered, so the
        // dispatcher is bound before any bridge message can arrive.
        hFiveManager = JsDispatcher.getInstance();
        hFiveManager.init(this, webview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hFiveManager.onDestroy();
    }

    private void showIntentExtras() {
        // Shows both extras as url:title; a missing extra prints as the text null, because string
        // concatenation turns a null reference into that text.
        ToastUtils.showToast(getIntent().getStringExtra("dashboard_item_url")
                + ":" + getIntent().getStringExtra("dashboard_item_title"));
    }

    private void initWebView() {
        // js、缓存等设置
        webview.getSettings().setJavaScriptEnabled(true);
        // 不使用缓存，总是重新加载url
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The test page is a bundled asset, so no corpId is appended.
        webview.loadUrl("file:///android_asset/jsbridge.html");

        // Set WebViewClient
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isHandle = false;
                try {
                    // Decoding turns the percent-encoded JSON back into text; on failure the raw
                    // URL is used.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                if (url.startsWith("yy://new_message/")) {
                    isHandle = true;
                    sendNewMessage(url.replace("yy://new_message/", ""));
                } else if (url.startsWith("yy://message_content/")) {
                    isHandle = true;
                    handleMessageContent(url.replace("yy://message_content/", ""));
                } else {
                    isHandle = super.shouldOverrideUrlLoading(view, url);
                }
                return isHandle;
            }
        });

        // Set WebChromeClient
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                LogUtils.log(TAG, "onShowFileChooser");
                // Kept until noChoice or handleFileChooserResult answers it; returning true
                // commits this activity to that answer.
                uploadMessageAboveL = filePathCallback;
                showPhotoPicker();
                return true;
            }
        });
    }

    private void showPhotoPicker() {
        // The popup closes before a choice starts its picker, so the empty answer waits a turn and
        // a choice takes it back; closed with no choice, the page's file input can open again.
        final Runnable noChoice = new Runnable() {
            @Override
            public void run() {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        };
        PhotoPopupWindow photoPopupWindow = new PhotoPopupWindow(this,
                "open", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A button click cancels the posted empty answer, so the callback survives until
                // the activity result.
                webview.removeCallbacks(noChoice);
                switch (view.getId()) {
                    case R.id.btn_take_photo: {
                        takePhoto();
                        break;
                    }
                    case R.id.btn_pick_photo: {
                        openImagePicker();
                        break;
                    }
                }
            }
        });
        photoPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                webview.post(noChoice);
            }
        });
        photoPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void openImagePicker() {
        Intent chooserIntent;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        chooserIntent = Intent
                .createChooser(i, "Image Chooser");
        // Request code 4097 marks the gallery result for onActivityResult.
        startActivityForResult(chooserIntent, 4097);
    }

    private void takePhoto() {
        // The fixed file is recreated empty before each capture; a failure is only logged.
        File imageFile = new File(Environment.getExternalStorageDirectory(), "outputImag.jpg");
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The photo is read from this URI in handleFileChooserResult.
        cameraImageUri = Uri.fromFile(imageFile);
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(takePhotoIntent, 4098);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes go to the dispatcher; picker and camera results are ignored when no
        // callback is waiting.
        if (requestCode != 4097 && requestCode != 4098) {
            hFiveManager.onActivityResult(requestCode, resultCode, intent);
        } else if (uploadMessage != null || uploadMessageAboveL != null) {
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }

            if (uploadMessageAboveL != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(compressAndInsertImage(result));
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode,
                                         Intent intent) {
        if ((requestCode != 4098 && requestCode != 4097)
                || uploadMessageAboveL == null) {
            return;
        }

        // Stays null on cancel, which the page receives as no file.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 4097 && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // The data string wins over ClipData; without it, every ClipData item is
                // compressed in order.
                if (dataString != null) {
                    results = new Uri[]{compressAndInsertImage(Uri.parse(dataString))};
                } else if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = compressAndInsertImage(item.getUri());
                    }
                }
            } else if(requestCode == 4098 && cameraImageUri != null ){
                // The camera result uses the URI saved in takePhoto rather than the intent.
                results = new Uri[]{compressAndInsertImage(cameraImageUri)};
            }
        }

        // Drops images that could not be saved; an empty list becomes null.
        uploadMessageAboveL.onReceiveValue(OpenPlatFormActivity.storedOnly(results));
        uploadMessageAboveL = null;
    }

    private Uri compressAndInsertImage(Uri uri) {
        // Decodes with 480 and 800 as the requested size, compresses, then saves to the media
        // store; a failed save returns null.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(MainApplication.getContext().getContentResolver(), uri, 480, 800);
        bitmap = BitmapUtils.compress(bitmap);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
        return path == null ? null : Uri.parse(path);
    }
    private void sendNewMessage(String callbackId) {
        // Answers the page through this WebView, keyed by the id from the URL.
        JsBridge.popMessage(webview, callbackId);
    }

    private void handleMessageContent(String content) {
        // Gson parses the JSON into a Message, which goes to the dispatcher bound in onCreate.
        Type messageType = new TypeToken<Message>() {
        }.getType();

        Message message = GsonHolder.getInstance().getGson().fromJson(content, messageType);
        hFiveManager.dispatchMessage(message);
    }
}
