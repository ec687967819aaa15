package cn.brinevio.oa.app.openplatform.handler;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import cn.brinevio.oa.app.dialog.ModalDialog;
import cn.brinevio.oa.app.openplatform.bean.ConfigError;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bean.ModalBean;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * "device.notification.modal"：带图片的浮层，回复按下的按钮在 buttonLabels 中的序号
 * （ModalDialog 把第一个标签放在取消键，第二个放在确定键）
 */
public class ModalHandler extends BridgeHandler<ModalBean> {

    @Override
    public String getActionName() {
        return "device.notification.modal";
    }

    @Override
    public Type getPayloadType() {
        return new TypeToken<ModalBean>() {
        }.getType();
    }

    @Override
    protected void handleMessage(final MessageEntity<ModalBean> entity) {
        ModalBean data = entity.getData();
        if (data == null || data.getButtonLabels() == null || data.getButtonLabels().isEmpty()) {
            ConfigError error = JsBridge.newConfigError(data, 10, "参数不符合规范");
            JsBridge.notifyCallback(webView, JsBridge.failedEntityResponse(entity, error));
            return;
        }
        ModalDialog dialog = ModalDialog.newInstance(data);
        dialog.setListener(new ModalDialog.ModalListener() {
            @Override
            public void onPositive(DialogInterface d, int which) {
                JsBridge.notifyCallback(webView, JsBridge.successResponse(entity, new ButtonIndex(1)));
            }

            @Override
            public void onNegative(DialogInterface d, int which) {
                JsBridge.notifyCallback(webView, JsBridge.successResponse(entity, new ButtonIndex(0)));
            }
        });
        if (activity instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "ModalDialog");
        }
    }

    private static class ButtonIndex {
        private int buttonIndex;

        ButtonIndex(int buttonIndex) {
            this.buttonIndex = buttonIndex;
        }
    }
}
