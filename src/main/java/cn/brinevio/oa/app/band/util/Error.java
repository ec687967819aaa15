/*
 * Maps a negative error code to a Chinese title and message that DialogUtils.showError displays.
 * The constructor sets both texts from the code, and the setters let callers replace them
 * afterwards.
 */
package cn.brinevio.oa.app.band.util;

import cn.brinevio.oa.app.band.bean.State;

public class Error {

    /**
     * These codes differ from the same-named ones in Constant; for example, CONNECT_ERROR is -7
     * here and -101 there.
     */
    public static final int AUTH_ERROR = -1;
    public static final int TIME_OUT_ERROR = -2;
    public static final int WRITING_ERROR = -3;
    public static final int STATE_ERROR = -4;
    public static final int NETWORK_ERROR = -5;
    public static final int USER_AUTH_ERROR = -6;
    public static final int CONNECT_ERROR = -7;
    public static final int PAIR_ERROR = -8;
    public static final int BLUETOOTH_ERROR = -9;
    public static final int NOT_CONNECT_ERROR = -10;

    private int code;

    private String title;
    private String content;

    public Error(int code) {
        this.code = code;
        // A code not listed below, including any positive code, leaves both title and content
        // null.
        switch (code) {
            case WRITING_ERROR:
                title = "写卡失败";
                content = "存在错误,请重新操作";
                break;
            case STATE_ERROR:
                title = "状态异常";
                content = "当前手环状态异常";
                break;
            case NETWORK_ERROR:
                title = "网络错误";
                // A network error gets a title but no body text.
                content = null;
                break;
            case AUTH_ERROR:
                // Reads the personalisation state when the Error is built. substring(7) keeps
                // everything from index 7 onward, so a state shorter than seven characters throws
                // StringIndexOutOfBoundsException.
                title = "无权操作";
                content = "手环已被尾号为" + State.getPersoState().substring(7)
                        + "的用户使用，你无权使用该手环";
                break;
            case BLUETOOTH_ERROR:
                title = "蓝牙未连接";
                content = "请连接蓝牙后重试";
                break;
            case TIME_OUT_ERROR:
                title = "超时错误";
                content = "请稍后重试";
                break;
            case USER_AUTH_ERROR:
                title = "认证失败";
                content = "用户认证失败,请重新操作";
                break;
            case CONNECT_ERROR:
                title = "手环失去连接";
                content = "手环断开连接，请重新连接";
                break;
            case PAIR_ERROR:
                title = "适配失败";
                content = "请重新选择手环适配";
                break;
            case NOT_CONNECT_ERROR:
                title = "手环未连接";
                content = "请连接手环后重试";
                break;
            default:
                break;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
