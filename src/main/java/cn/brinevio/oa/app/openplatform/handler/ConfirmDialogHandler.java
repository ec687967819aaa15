/*
 * Handles the page's prompt action: it checks the payload, shows a PromptDialog built from it, and
 * replies through JsBridge once the user presses a button. A payload without button labels is
 * rejected at once with config error 10, and no dialog is created. The listener keeps the original
 * entity, so the reply sent later from the dialog's callback is matched to the request that opened
 * it.
 */
package cn.brinevio.oa.app.openplatform.handler;

import android.content.DialogInterface;

import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.dialog.PromptDialog;
import cn.brinevio.oa.app.openplatform.bean.ComfirmDialogBean;
import cn.brinevio.oa.app.openplatform.bean.ConfigError;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bean.ResponseData;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ConfirmDialogHandler extends BridgeHandler<ComfirmDialogBean> {

    @Override
    protected void handleMessage(final MessageEntity<ComfirmDialogBean> entity) {
        final ComfirmDialogBean data = entity.getData();
        if (isInvalid(data)) {
            ConfigError error = JsBridge.newConfigError(data, 10, "参数不符合规范");
            ResponseData responseData = JsBridge.failedEntityResponse(entity, error);
            JsBridge.notifyCallback(webView, responseData);
            return;
        }

        PromptDialog promptDialog = PromptDialog.newInstance(data);
        // Positive maps to result code 0 and negative to 1. The tag the dialog reports is returned
        // as the message, and each button press sends one success reply.
        promptDialog.setListener(new PromptDialog.PromptListener() {
            @Override
            public void onPositive(DialogInterface dialog, int which, String tag) {
                sendResult(0, tag, entity);
            }

            @Override
            public void onNegative(DialogInterface dialog, int which, String tag) {
                sendResult(1, tag, entity);
            }
        });

        // The dialog is shown with a support FragmentManager, so it only appears from a
        // BaseActivity3. From any other activity nothing is displayed and the page gets no reply.
        if(activity instanceof BaseActivity3){
            promptDialog.show(((BaseActivity3) activity).getSupportFragmentManager(), "PromptDialogFragment");
        }
    }

    @Override
    public String getActionName() {
        return "device.notification.prompt";
    }

    @Override
    public Type getPayloadType() {
        return new TypeToken<ComfirmDialogBean>() {
        }.getType();
    }

    private boolean isInvalid(ComfirmDialogBean data) {
        // Null data, a null label list and an empty list all count as invalid, so a payload with
        // an empty labels array fails here.
        return data == null || data.getButtonLabels() == null || data.getButtonLabels().size() == 0;
    }

    private void sendResult(int position, String message, MessageEntity<ComfirmDialogBean> entity) {
        ResponseData responseData = JsBridge.successResponse(entity, new ButtonResult(position, message));
        JsBridge.notifyCallback(webView, responseData);
    }

    private class ButtonResult {
        private int code;
        private String message;

        public ButtonResult(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
