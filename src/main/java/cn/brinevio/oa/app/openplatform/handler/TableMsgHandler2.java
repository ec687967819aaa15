/*
 * Handles the tableMsg action by showing a fixed toast. It reads nothing from the payload and
 * sends no callback, so the page's request never receives a response.
 */
package cn.brinevio.oa.app.openplatform.handler;

import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bean.TableMsgBean;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TableMsgHandler2 extends BridgeHandler<TableMsgBean> {

    @Override
    protected void handleMessage(final MessageEntity<TableMsgBean> entity) {
        ToastUtils.showToast("tableMsgPlugins");
    }

    @Override
    public String getActionName() {
        return "tableMsg";
    }

    @Override
    public Type getPayloadType() {
        return new TypeToken<TableMsgBean>() {
        }.getType();
    }
}
