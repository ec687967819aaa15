package cn.brinevio.oa.app.paperscenter.config;

/**
 * Where the document service lives. Its base URL is the setting (system property) doc.server.url;
 * every URL here ends in "/". Request builders name the service by its module name, which
 * ApiRequests.ResourceRequestBuilder.build() turns into the default URL.
 */
public class ApiConfig {

    private static final String MODULE_NAME = "yjt-resource";
    private static final String DEFAULT_BASE_URL = "http://doc-server.example/";

    public static String getModuleName() {
        return MODULE_NAME;
    }

    public static String getBaseUrl() {
        String url = System.getProperty("doc.server.url", DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getDefaultUrl() {
        return getBaseUrl();
    }

    /**
     * The service's host as a URL prefix, so a builder given it builds the same URL as with the
     * module name.
     */
    public static String getHost() {
        return getBaseUrl();
    }

    public static String buildUrl(String path) {
        return getBaseUrl() + path;
    }
}
