package cn.brinevio.oa.app.email.helper;

import cn.brinevio.oa.app.email.Account;
import cn.brinevio.oa.app.email.mail.ServerSettings;

/**
 * 由收件服务器设置得出的帐户默认值
 */
public class UriHelper {

    /**
     * IMAP的邮件留在服务器上，本地删除时服务器上也删除；POP3取回后从不删除服务器上的邮件
     */
    public static Account.DeletePolicy getDefaultDeletePolicy(ServerSettings.ServerType type) {
        if (type == ServerSettings.ServerType.IMAP) {
            return Account.DeletePolicy.ON_DELETE;
        }
        return Account.DeletePolicy.NEVER;
    }
}
