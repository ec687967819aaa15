package cn.brinevio.oa.app.utils;

/**
 * 当前登录用户的手机号
 */
public class UserPhone {

    private static String phone;

    public static void setPhone(String phone) {
        UserPhone.phone = phone;
    }

    public static String getPhone() {
        return phone;
    }
}
