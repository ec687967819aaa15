package cn.brinevio.oa.app.openplatform.handler;

import android.support.v4.app.FragmentActivity;

import cn.brinevio.oa.app.dialog.AlertDialogFragment;
import cn.brinevio.oa.app.openplatform.bean.ConfigError;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bean.TableMsgBean;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * "tableMsg"：以提示框显示页面传来的标题和内容，显示后即回复成功
 */
public class TableMsgHandler extends BridgeHandler<TableMsgBean> {

    @Override
    public String getActionName() {
        return "tableMsg";
    }

    @Override
    public Type getPayloadType() {
        return new TypeToken<TableMsgBean>() {
        }.getType();
    }

    @Override
    protected void handleMessage(MessageEntity<TableMsgBean> entity) {
        TableMsgBean data = entity.getData();
        if (data == null || (data.getTitle() == null && data.getMessage() == null)) {
            ConfigError error = JsBridge.newConfigError(data, 10, "参数不符合规范");
            JsBridge.notifyCallback(webView, JsBridge.failedEntityResponse(entity, error));
            return;
        }
        if (activity instanceof FragmentActivity) {
            AlertDialogFragment.newInstance(data)
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), "TableMsgDialogFragment");
        }
        JsBridge.notifyCallback(webView, JsBridge.successResponse(entity, null));
    }
}
