/*
 * Sends a request body by HTTP POST through the xUtils library, using the URL, timeout and retry
 * count held by the parent class. The call blocks until the server answers and returns the raw
 * reply text.
 */
package com.garbebex.sharkey.http.impl;

import com.garbebex.sharkey.http2.AbstractHttpBusi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 默认http实现
 * 
 */
public class DefaultRequestExecutor extends AbstractHttpBusi {

    private final static Logger log = LoggerFactory.getLogger(DefaultRequestExecutor.class
            .getSimpleName());

    public DefaultRequestExecutor() {
    }

    /**
     * Runs the no-argument constructor first so the parent picks the URL, then replaces the
     * default timeout.
     */
    public DefaultRequestExecutor(int timeout) {
        this();
        this.timeout = timeout;
    }

    @Override
    public String post(String reqStr) throws Throwable {
        RequestParams threeDDtmBean = new RequestParams(this.getUrl());
        threeDDtmBean.setConnectTimeout(this.timeout);
        threeDDtmBean.setMaxRetryCount(this.retries);
        threeDDtmBean.setBodyContent(reqStr);
        // postSync blocks the calling thread; the retry count comes from the parent field, which
        // send() sets from each request.
        String res = x.http().postSync(threeDDtmBean, String.class);
        log.debug("http sendPost raw res: {}", res);
        return res;
    }
}
