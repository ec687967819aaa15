package cn.brinevio.oa.app.openplatform.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.GsonHolder;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.openplatform.bean.Message;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;
import cn.brinevio.oa.app.openplatform.bridge.JsDispatcher;
import cn.brinevio.oa.app.personalcenter.PhotoPopupWindow;
import cn.brinevio.oa.app.utils.BitmapUtils;
import cn.brinevio.oa.app.utils.LogUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开H5页面的Activity，h5与原生通过jsbridge方式交互.
 */
public class OpenPlatFormActivity extends BaseActivity3 {

    private static final String TAG = OpenPlatFormTestActivity.class.getSimpleName();

    @Bind(R.id.webview)
    WebView webview;

    private ValueCallback<Uri> uploadMessage;

    /**
     * Pending answer for the page's file input, stored by onShowFileChooser; each path that
     * answers it sets it back to null, so a later chooser starts from an empty field.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private JsDispatcher hFiveManager;

    /**
     * File URI the camera writes to; the capture result is read from here rather than from the
     * returned intent.
     */
    private Uri cameraImageUri;

    /**
     * Page address from the start extras; the corpId query is appended to it when the page loads.
     */
    private String url;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_plat_form);
        ButterKnife.bind(this);
        readIntentExtras();
        initWebView();

        hFiveManager = JsDispatcher.getInstance();
        LogUtils.log("HFiveItem", "manager:" + hFiveManager);
        hFiveManager.init(this, webview);
        LogUtils.log("HFiveItem", "manager.onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dispatcher singleton that onCreate bound to this activity and WebView.
        hFiveManager.onDestroy();
    }

    @Override
    public void onLeftButtonClick() {
        // Calls the base back handling directly, so the close button leaves the page at once and
        // skips the history walk done by onBackPressed below.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The back key first steps back through the page's own history and leaves the activity
        // only when there is none.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void readIntentExtras() {
        // Keys match those written by start().
        url = getIntent().getStringExtra("dashboard_item_url");
        title = getIntent().getStringExtra("dashboard_item_title");
        // A missing or empty title keeps the title the base activity already shows.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        LogUtils.log("HFiveItem", "url:" + url);
        getLeftbutton().setImageResource(R.drawable.navigation_close);
    }

    private void initWebView() {
        // js、缓存等设置
        webview.getSettings().setJavaScriptEnabled(true);
        // 不使用缓存，总是重新加载url
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 打开本地存储提供JS调用
        webview.getSettings().setDomStorageEnabled(true);
        // 设置Application caches缓存大小和目录
        webview.getSettings().setAppCacheMaxSize(8388608L);
        // The app cache lives in the app's private cache directory.
        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        webview.getSettings().setAppCachePath(appCachePath);

        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(true);

        // Set WebViewClient
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isHandle = false;
                try {
                    // Decoding comes first so the JSON in a message_content URL reads as plain
                    // text; if decoding throws, the raw URL is used unchanged.
                    url = URLDecoder.decode(url, "UTF-8");
                    LogUtils.log("HFiveItem", "shouldOverrideUrlLoading url222:" + url);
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
                // Returning true means this activity must answer the callback, through noChoice or
                // handleFileChooserResult; it is kept in a field because the answer comes in a
                // later callback.
                uploadMessageAboveL = filePathCallback;
                showPhotoPicker();
                return true;
            }
        });

        String corpId = "?corpId=" + UserSession.getUserInfo(MainApplication.getContext()).getCustId();
        LogUtils.log("HFiveItem", "corpId:" + corpId);
        // Load the url of the page
        webview.loadUrl(TextUtils.isEmpty(url) ? " " : url + corpId);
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
                // Cancelling the empty answer leaves the callback stored, so onActivityResult can
                // deliver the picked or taken image.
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
        // Asks for openable content of any image type; the result comes back under request code
        // 4097.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        chooserIntent = Intent
                .createChooser(i, "Image Chooser");
        startActivityForResult(chooserIntent, 4097);
    }

    private void takePhoto() {
        // The same file is used each time: an old one is deleted and an empty one created before
        // the camera writes to it; an IOException is only logged and the capture still starts.
        File imageFile = new File(Environment.getExternalStorageDirectory(), "outputImag.jpg");
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Kept in a field because handleFileChooserResult reads the photo from this URI, not from
        // the result intent.
        cameraImageUri = Uri.fromFile(imageFile);
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(takePhotoIntent, 4098);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes other than the picker's and the camera's go to the dispatcher; picker and
        // camera results are ignored when no callback is waiting.
        if (requestCode != 4097 && requestCode != 4098) {
            hFiveManager.onActivityResult(requestCode, resultCode, intent);
        } else if (uploadMessage != null || uploadMessageAboveL != null) {
            // Only the single-URI callback uses result; the multi-URI path reads the intent again
            // itself.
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

        // results stays null on cancel or when nothing matches, and storedOnly passes that null
        // on, which the page takes as no file chosen.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4097 && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // The data string, when present, wins over ClipData; without it each ClipData item
                // is compressed, so three picked items give a three-entry array before filtering.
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
                // The camera photo is read from cameraImageUri, which takePhoto set before
                // starting the capture.
                results = new Uri[]{compressAndInsertImage(cameraImageUri)};
            }
        }

        uploadMessageAboveL.onReceiveValue(storedOnly(results));
        // Cleared after answering so the next onShowFileChooser stores a fresh callback.
        uploadMessageAboveL = null;
    }

    /**
     * An image that could not be stored comes back as null; the WebView needs non-null entries, or
     * null when none is left.
     */
    static Uri[] storedOnly(Uri[] results) {
        // Example: [a, null, b] gives [a, b]; [null] gives null, the same answer as a cancelled
        // pick.
        if (results == null) {
            return null;
        }
        List<Uri> stored = new ArrayList<Uri>();
        for (Uri r : results) {
            if (r != null) {
                stored.add(r);
            }
        }
        return stored.isEmpty() ? null : stored.toArray(new Uri[stored.size()]);
    }

    private Uri compressAndInsertImage(Uri uri) {
        // Decoded with 480 and 800 as the requested size; a null bitmap gives null here, and
        // storedOnly then drops it.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(MainApplication.getContext().getContentResolver(), uri, 480, 800);
        if (bitmap == null) {
            return null;
        }
        bitmap = BitmapUtils.compress(bitmap);
        // The compressed bitmap is saved to the media store with no title or description; the page
        // receives its URI string, and a failed save gives null.
        String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
        return inserted == null ? null : Uri.parse(inserted);
    }

    private void sendNewMessage(String callbackId) {
        // Replies to the page through the same WebView, keyed by the id taken from the URL.
        JsBridge.popMessage(webview, callbackId);
    }

    private void handleMessageContent(String content) {
        // The TypeToken gives Gson the Message type for the JSON taken from the URL; the parsed
        // message goes to the dispatcher bound in onCreate.
        Type messageType = new TypeToken<Message>() {
        }.getType();

        Message message = GsonHolder.getInstance().getGson().fromJson(content, messageType);
        LogUtils.log("HFiveItem", "message:"+message);
        hFiveManager.dispatchMessage(message);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, OpenPlatFormActivity.class);
        // A context that is not an activity has no task to start into, so it needs
        // FLAG_ACTIVITY_NEW_TASK; readIntentExtras reads back both extras.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("dashboard_item_url", url);
        intent.putExtra("dashboard_item_title", title);
        context.startActivity(intent);
    }

}
