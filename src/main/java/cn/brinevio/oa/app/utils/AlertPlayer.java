package cn.brinevio.oa.app.utils;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import cn.brinevio.oa.app.MainApplication;

/**
 * 推送提示音：播放系统默认的通知铃声
 */
public class AlertPlayer {

    private static final AlertPlayer INSTANCE = new AlertPlayer();

    public static AlertPlayer getInstance() {
        return INSTANCE;
    }

    public void play() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(MainApplication.getContext(), uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
