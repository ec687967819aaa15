package cn.brinevio.oa.app.email;

import android.util.Patterns;

/**
 * 检查邮件地址的格式
 */
public class EmailValidator {

    public boolean isValidAddress(String address) {
        return address != null && Patterns.EMAIL_ADDRESS.matcher(address.trim()).matches();
    }
}
