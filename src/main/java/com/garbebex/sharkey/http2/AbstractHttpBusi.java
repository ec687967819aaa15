/*
 * Shares the request flow of the HTTP executors. The server URL is picked once, at construction.
 * send() copies the timeout and retry count from the request, posts the built body through the
 * subclass's post(), rejects a blank reply and lets the response object parse it. Because send()
 * overwrites the timeout and retries fields, they hold the values of the last request sent.
 */
package com.garbebex.sharkey.http2;

import com.garbebex.sharkey.transport.xml.Response2;
import com.garbebex.sharkey.transport.xml.XmlRequest;
import com.garbebex.sharkey.sdk.SdkConf;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractHttpBusi implements RequestExecutor {
    private final static Logger log = LoggerFactory.getLogger(AbstractHttpBusi.class
        .getSimpleName());
    /** 超时时间 */
    protected int timeout = 20000;
    protected int retries = 0;

    private String url;

    public AbstractHttpBusi() {
        // Mode 2 fixes the URL; any other mode reads the sharkey.server.url system property,
        // falling back to the local address.
        if (2 == SdkConf.getExeMode()) {
            url = "http://up.service.example:9008/transceiver_system/gprsservlet";
        } else {
            url = System.getProperty("sharkey.server.url", "http://127.0.0.1:9008/transceiver_system/gprsservlet");
        }
    }

    public AbstractHttpBusi(int timeout) {
        this();
        this.timeout = timeout;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getRetries() {
        return this.retries;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * <发送http请求并接收返回，将返回值解析并返回>
     * 
     * @param request
     * @param response
     * @return
     * @throws Throwable
     */
    @Override
    public <T> T send(XmlRequest request, Response2<T> response) throws Throwable {
        log.info("HttpBusi----req[{}] start...", request.getResultText());

        // These overwrite any timeout given to a constructor, so a constructor value only matters
        // for direct post() calls.
        this.timeout = request.getTimeout();
        this.retries = request.getRetries();

        StringBuilder sb = new StringBuilder();
        String respString = this.post(request.buildRequest());

        if (StringUtils.isNotBlank(respString)) {
            sb.append(respString);
        }
        // A blank reply such as "  " is never appended, so the builder stays empty and the call
        // fails here instead of parsing.
        if (sb.toString().length() <= 0) {
            throw new Exception("HttpConn req[" + request.getResultText() + "] respString is null!");
        }

        String res = sb.toString();

        response.parse(res);
        return response.getBody();
    }
}
