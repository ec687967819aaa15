package cn.brinevio.oa.app.email.helper;

import cn.brinevio.oa.app.MainApplication;

import java.io.File;

/**
 * 邮件的辅助操作
 */
public class MailHelper {

    /**
     * 删除邮件附件的临时目录
     */
    public void cleanup() {
        File dir = new File(MainApplication.getAppContext().getCacheDir(), "mail");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
