package cn.brinevio.oa.app.utils;

import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

/**
 * 没有头像图片时的文字头像：按名字散列选底色，显示名字的最后两个字
 */
public class AvatarColorUtils {

    private static final int[] BACKGROUNDS = {R.drawable.avatar_color_1, R.drawable.avatar_color_2,
            R.drawable.avatar_color_3, R.drawable.avatar_color_4};

    public static int getBackgroundRes(int hash) {
        return BACKGROUNDS[(hash & 0x7fffffff) % BACKGROUNDS.length];
    }

    /**
     * 文字头像（名字最后两个字，按这两个字选底色）显示在textView里；两个控件的显隐由调用方设定
     */
    public static void showNameAvatar(TextView textView, ImageView imageView, String name) {
        String text = StringHashUtils.toKey(name);
        if (text.length() > 2) {
            text = text.substring(text.length() - 2);
        }
        textView.setText(text);
        textView.setBackgroundResource(getBackgroundRes(StringHashUtils.toHash(StringHashUtils.toKey(text))));
    }
}
