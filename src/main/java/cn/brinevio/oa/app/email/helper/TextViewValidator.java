package cn.brinevio.oa.app.email.helper;

import android.widget.TextView;

/**
 * 表单输入框的检查
 */
public class TextViewValidator {

    /** 必填项：有非空白的内容 */
    public static boolean requiredFieldValid(TextView view) {
        return view.getText() != null && view.getText().toString().trim().length() > 0;
    }
}
