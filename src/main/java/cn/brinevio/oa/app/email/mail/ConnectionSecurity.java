package cn.brinevio.oa.app.email.mail;

/**
 * 与邮件服务器的连接方式。OPTIONAL接受任何证书，REQUIRED要求可信的证书
 */
public enum ConnectionSecurity {
    NONE(""),
    SSL_TLS_OPTIONAL("+ssl"),
    SSL_TLS_REQUIRED("+ssl+"),
    STARTTLS_OPTIONAL("+tls"),
    STARTTLS_REQUIRED("+tls+");

    /** 加在URI协议名后面的标记，如 imap+ssl+ */
    final String schemeSuffix;

    ConnectionSecurity(String schemeSuffix) {
        this.schemeSuffix = schemeSuffix;
    }
}
