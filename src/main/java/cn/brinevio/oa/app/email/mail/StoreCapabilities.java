package cn.brinevio.oa.app.email.mail;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器URI的编码与解码，以及收件服务器类型所支持的操作。
 * URI形如 imap+ssl+://用户名:密码[:认证方式]@主机:端口?附加设置，用户名和密码经URL编码；
 * 协议名为 imap、pop3 或 smtp，后缀见ConnectionSecurity。发件服务器的URI格式相同。
 */
public class StoreCapabilities {

    private final ServerSettings.ServerType type;

    public StoreCapabilities(ServerSettings.ServerType type) {
        this.type = type;
    }

    /** 服务器端搜索、标记、彻底删除和标为已读都只有IMAP支持 */
    public boolean supportsSearch() {
        return type == ServerSettings.ServerType.IMAP;
    }

    public boolean supportsFlags() {
        return type == ServerSettings.ServerType.IMAP;
    }

    public boolean supportsExpunge() {
        return type == ServerSettings.ServerType.IMAP;
    }

    public boolean supportsMarkAsRead() {
        return type == ServerSettings.ServerType.IMAP;
    }

    /**
     * 解析收件（或发件）服务器URI；得到的用户名和密码已解码。格式不对时抛IllegalArgumentException
     */
    public static ServerSettings decodeStoreUri(String uri) {
        try {
            URI parsed = new URI(uri);
            String scheme = parsed.getScheme();
            if (scheme == null || parsed.getHost() == null) {
                throw new IllegalArgumentException("Invalid server URI: " + uri);
            }
            int plus = scheme.indexOf('+');
            String base = plus < 0 ? scheme : scheme.substring(0, plus);
            String suffix = plus < 0 ? "" : scheme.substring(plus);

            ServerSettings.ServerType type = ServerSettings.ServerType.valueOf(base.toUpperCase(java.util.Locale.US));
            ConnectionSecurity security = null;
            for (ConnectionSecurity s : ConnectionSecurity.values()) {
                if (s.schemeSuffix.equals(suffix)) {
                    security = s;
                }
            }
            if (security == null) {
                throw new IllegalArgumentException("Unsupported connection security: " + scheme);
            }

            String username = null;
            String password = null;
            String auth = null;
            if (parsed.getUserInfo() != null) {
                String[] parts = parsed.getUserInfo().split(":");
                username = URLDecoder.decode(parts[0], "UTF-8");
                if (parts.length > 1) {
                    password = URLDecoder.decode(parts[1], "UTF-8");
                }
                if (parts.length > 2) {
                    auth = parts[2];
                }
            }

            Map<String, String> extra = null;
            if (parsed.getQuery() != null) {
                extra = new HashMap<String, String>();
                for (String pair : parsed.getQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    extra.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }

            int port = parsed.getPort() != -1 ? parsed.getPort() : defaultPort(type, security);
            return new ServerSettings(type, parsed.getHost(), port, security, auth, username, password, extra);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid server URI: " + uri, e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 由服务器设置生成URI；用户名和密码须已经过URL编码
     */
    public static String createStoreUri(ServerSettings settings) {
        try {
            String userInfo = null;
            if (settings.username != null) {
                userInfo = settings.username + ":" + (settings.password == null ? "" : settings.password);
                if (settings.authenticationType != null) {
                    userInfo += ":" + settings.authenticationType;
                }
            }
            String query = null;
            if (settings.extra != null && !settings.extra.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : settings.extra.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
                query = sb.toString();
            }
            String scheme = settings.type.name().toLowerCase(java.util.Locale.US)
                    + settings.connectionSecurity.schemeSuffix;
            return new URI(scheme, userInfo, settings.host, settings.port, null, query, null).toString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid server settings", e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int defaultPort(ServerSettings.ServerType type, ConnectionSecurity security) {
        boolean ssl = security == ConnectionSecurity.SSL_TLS_OPTIONAL || security == ConnectionSecurity.SSL_TLS_REQUIRED;
        switch (type) {
            case IMAP:
                return ssl ? 993 : 143;
            case POP3:
                return ssl ? 995 : 110;
            default:
                return ssl ? 465 : 25;
        }
    }
}
