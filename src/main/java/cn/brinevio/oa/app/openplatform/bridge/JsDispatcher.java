/*
 * Routes calls from the web page to native handlers through one process-wide instance bound by
 * init to an Activity and WebView. init rebuilds the handler list and initialises each handler.
 * dispatchMessage sends a "config" call straight to the ConfigHandler and puts every other call
 * through three checks in turn: signature, known name, then enabled name. A call that fails a
 * check gets a failure response with code 1, 3 or 2 pushed back to the WebView. A call that passes
 * goes to each registered handler whose function name matches, and the lifecycle methods forward
 * to the registered handlers.
 */
package cn.brinevio.oa.app.openplatform.bridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebView;

import cn.brinevio.oa.app.openplatform.bean.Message;
import cn.brinevio.oa.app.openplatform.bean.MessageConfig;
import cn.brinevio.oa.app.openplatform.bean.ResponseData;
import cn.brinevio.oa.app.openplatform.handler.ConfigHandler;
import cn.brinevio.oa.app.openplatform.handler.ConfirmDialogHandler;
import cn.brinevio.oa.app.openplatform.handler.ImageHandler;
import cn.brinevio.oa.app.openplatform.handler.JsHandler;
import cn.brinevio.oa.app.openplatform.handler.LocationHandler;
import cn.brinevio.oa.app.openplatform.handler.ModalHandler;
import cn.brinevio.oa.app.openplatform.handler.NotificationHandler;
import cn.brinevio.oa.app.openplatform.handler.PermissionHandler;
import cn.brinevio.oa.app.openplatform.handler.RequestAuthCodeHandler;
import cn.brinevio.oa.app.openplatform.handler.TableMsgHandler;
import cn.brinevio.oa.app.openplatform.handler.TableMsgHandler2;
import cn.brinevio.oa.app.openplatform.handler.TakePictureHandler;
import cn.brinevio.oa.app.openplatform.handler.ToastHandler;
import cn.brinevio.oa.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * JS 请求 Handler 分发类
 * <p>可在这里注册具体业务的 JsHandler</p>
 * <p>在不同的页面，可以重新注册 Handler</p>
 */
public class JsDispatcher {

    private static JsDispatcher instance = new JsDispatcher();

    /**
     * Both fields are replaced on each init, so a page that calls init takes over the shared
     * dispatcher.
     */
    public Activity activity;
    public WebView webView;

    private final List<JsHandler> handlers = new ArrayList<>();

    private final JsHandler configHandler = new ConfigHandler();

    private final SparseArray<Message> pendingMessages = new SparseArray<>();


    private JsDispatcher() {

    }


    public static JsDispatcher getInstance() {

        return instance;
    }

    /**
     * 分发消息
     *
     * @param message
     */
    public void dispatchMessage(Message message) {
        if (null == message) {
            return;
        }

        // The config call skips every check below, and all of those checks read the MessageConfig
        // held by JsApiPermission. Until a config is set, the signature check fails with code 1.
        if (TextUtils.equals("config", message.getFunction())) {
            configHandler.handle(message);
            return;
        }

        // 校验 signature
        if (!isSignatureValid(message)) {
            ResponseData responseData = JsBridge.failureResponse(message,
                    JsBridge.newConfigError(null, 1, "权限校验失败"));
            JsBridge.notifyCallback(webView, responseData);
            LogUtils.log("HFiveItem", "dispatchMessage:+ hasPermission");
            return;
        }

        // 检查是否存在本地注册的 API
        if (!JsApiPermission.getInstance().isKnownApi(message.getFunction())) {
            ResponseData responseData = JsBridge.failureResponse(message,
                    JsBridge.newConfigError(null, 3, "当前版本客户端版本过低，不支持该功能"));
            JsBridge.notifyCallback(webView, responseData);
            LogUtils.log("HFiveItem", "dispatchMessage:+ isHaveApi");
            return;
        }

        // 检查 API 配置权限
        if (!JsApiPermission.getInstance().isApiEnabled(message.getFunction())) {
            ResponseData responseData = JsBridge.failureResponse(message,
                    JsBridge.newConfigError(null, 2, "您没有调用该功能的权限"));
            JsBridge.notifyCallback(webView, responseData);
            LogUtils.log("HFiveItem", "dispatchMessage:+ isAllowApi");
            return;
        }

        // Handlers match on exact function name. With no match, nothing is sent back from here;
        // with several matches, each one handles the message.
        for (JsHandler handler : handlers) {
            if (TextUtils.equals(handler.getFunction(), message.getFunction())) {
                handler.handle(message);
            }
        }
    }

    /**
     * Returns false when no config is set. Otherwise the message signature must equal the
     * config's, and TextUtils.equals counts two nulls as equal.
     */
    private boolean isSignatureValid(Message message) {
        // 校验 signature
        boolean hasPermission = false;
        MessageConfig config = JsApiPermission.getInstance().getConfig();
        if (config != null) {
            hasPermission = TextUtils.equals(message.getSignature(), config.getSignature());
        }
        return hasPermission;
    }

    /**
     * 初始化
     *
     * @param activity
     * @param webView
     */
    public void init(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        // Handlers are registered before their init, so the new list receives this activity and
        // WebView. configHandler is kept across calls and only re-initialised.
        registerHandlers();
        configHandler.init(this.activity, this.webView);
        for (JsHandler handler : handlers) {
            handler.init(this.activity, this.webView);
        }
    }

    public void onDestroy() {
        for (JsHandler handler : handlers) {
            handler.onDestroy();
        }
    }

    /**
     * Activity 结果返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (JsHandler handler : handlers) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 注册 Handler
     */
    private void registerHandlers() {
        // Clearing drops the handlers from an earlier init, so calling init again replaces them
        // rather than duplicating them. List order is the order in which handlers see each
        // message.
        handlers.clear();
        handlers.add(new ToastHandler());
        handlers.add(new PermissionHandler());
        handlers.add(new LocationHandler());
        handlers.add(new RequestAuthCodeHandler());
        handlers.add(new TableMsgHandler2());
        handlers.add(new TableMsgHandler());
        handlers.add(new ImageHandler());
        handlers.add(new ConfirmDialogHandler());
        handlers.add(new NotificationHandler());
        handlers.add(new ModalHandler());
        handlers.add(new TakePictureHandler());
    }
}
