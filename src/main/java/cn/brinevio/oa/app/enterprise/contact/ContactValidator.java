package cn.brinevio.oa.app.enterprise.contact;

/**
 * 联系人字段的校验
 */
public class ContactValidator {

    /**
     * 11位、以1开头的手机号
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
