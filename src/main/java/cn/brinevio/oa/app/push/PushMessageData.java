package cn.brinevio.oa.app.push;

import android.os.Parcelable;

/**
 * 推送消息的payload解析出的数据，交给消息列表（MessageWigetActivity）显示。
 * 子类以getMessageType说明自己处理哪种推送类型
 */
public abstract class PushMessageData implements Parcelable {

    protected abstract String getMessageType();

    /**
     * 列表里显示的文字
     */
    public String getSummary() {
        return toString();
    }
}
