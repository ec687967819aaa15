package cn.brinevio.oa.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.brinevio.oa.app.MainApplication;

/**
 * 复制文字到剪贴板
 */
public class ClipboardUtils {

    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) MainApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
