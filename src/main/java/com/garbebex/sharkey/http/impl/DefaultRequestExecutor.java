package com.garbebex.sharkey.http.impl;

import com.garbebex.sharkey.http2.AbstractHttpBusi;

import org.b.d_2;
import org.b.f.e_2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认http实现
 * 
 */
public class DefaultRequestExecutor extends AbstractHttpBusi {

    private final static Logger log = LoggerFactory.getLogger(DefaultRequestExecutor.class
            .getSimpleName());

    public DefaultRequestExecutor() {
    }

    public DefaultRequestExecutor(int timeout) {
        this();
        this.timeout = timeout;
    }

    @Override
    public String post(String reqStr) throws Throwable {
        e_2 threeDDtmBean = new e_2(this.getUrl());
        threeDDtmBean.a(this.timeout);
        threeDDtmBean.b(this.retries);
        threeDDtmBean.d(reqStr);
        String res = d_2.d().b(threeDDtmBean, String.class);
        log.debug("http sendPost raw res: {}", res);
        return res;
    }
}
