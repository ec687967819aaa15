package cn.brinevio.oa.app.email.mail;

import java.util.Map;

/**
 * 一个收件或发件服务器的设置
 */
public class ServerSettings {

    public enum ServerType {
        IMAP, POP3, SMTP
    }

    public final ServerType type;
    public final String host;
    public final int port;
    public final ConnectionSecurity connectionSecurity;
    public final String authenticationType;
    public final String username;
    public final String password;
    public final Map<String, String> extra;

    public ServerSettings(ServerType type, String host, int port, ConnectionSecurity connectionSecurity,
                          String authenticationType, String username, String password, Map<String, String> extra) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.connectionSecurity = connectionSecurity;
        this.authenticationType = authenticationType;
        this.username = username;
        this.password = password;
        this.extra = extra;
    }
}
