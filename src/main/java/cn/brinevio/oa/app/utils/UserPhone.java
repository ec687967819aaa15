package cn.brinevio.oa.app.utils;

/**
 * 当前登录用户的手机号（来电提醒用）
 */
public class UserPhone {

    private static String phone;

    public static void setPhone(String value) {
        phone = value;
    }
}
