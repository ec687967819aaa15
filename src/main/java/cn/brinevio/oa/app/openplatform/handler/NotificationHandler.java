package cn.brinevio.oa.app.openplatform.handler;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import cn.brinevio.oa.app.dialog.ConfirmDialogFragment;
import cn.brinevio.oa.app.openplatform.bean.ComfirmDialogBean;
import cn.brinevio.oa.app.openplatform.bean.ConfigError;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * "device.notification.comfirm"：确认框，回复按下的按钮在 buttonLabels 中的序号
 * （第一个按钮为确定，第二个为取消）
 */
public class NotificationHandler extends BridgeHandler<ComfirmDialogBean> {

    @Override
    public String getActionName() {
        return "device.notification.comfirm";
    }

    @Override
    public Type getPayloadType() {
        return new TypeToken<ComfirmDialogBean>() {
        }.getType();
    }

    @Override
    protected void handleMessage(final MessageEntity<ComfirmDialogBean> entity) {
        ComfirmDialogBean data = entity.getData();
        if (data == null || data.getButtonLabels() == null || data.getButtonLabels().isEmpty()) {
            ConfigError error = JsBridge.newConfigError(data, 10, "参数不符合规范");
            JsBridge.notifyCallback(webView, JsBridge.failedEntityResponse(entity, error));
            return;
        }
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(data);
        dialog.setListener(new ConfirmDialogFragment.ButtonListener() {
            @Override
            public void onPositive(DialogInterface d, int which) {
                JsBridge.notifyCallback(webView, JsBridge.successResponse(entity, new ButtonIndex(0)));
            }

            @Override
            public void onNegative(DialogInterface d, int which) {
                JsBridge.notifyCallback(webView, JsBridge.successResponse(entity, new ButtonIndex(1)));
            }
        });
        if (activity instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "ConfirmDialogFragment");
        }
    }

    private static class ButtonIndex {
        private int buttonIndex;

        ButtonIndex(int buttonIndex) {
            this.buttonIndex = buttonIndex;
        }
    }
}
