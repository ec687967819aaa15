package cn.brinevio.oa.app.api;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.CoreProtocolPNames;

/**
 * Volley请求队列使用的HttpClient，多个线程共用连接池，会话Cookie保存在同一个存储里
 */
public class SessionManager extends DefaultHttpClient {

    private static final CookieStore cookieStore = new BasicCookieStore();

    private SessionManager() {
        super(new PoolingClientConnectionManager());
    }

    public static SessionManager newInstance(String userAgent) {
        SessionManager manager = new SessionManager();
        manager.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        manager.setCookieStore(cookieStore);
        return manager;
    }

    public static void clearCookies() {
        cookieStore.clear();
    }
}
