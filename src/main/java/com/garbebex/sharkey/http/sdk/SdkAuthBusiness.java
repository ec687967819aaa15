/*
 * Sends the SDK authentication request, command code 9906, and returns the server's result code.
 * authenticate builds an instance, and the inherited execute sends the head from createHead and an
 * AuthRequest body from createBody, filling a ResponseHolder whose head decides the outcome.
 */
package com.garbebex.sharkey.http.sdk;

import com.garbebex.sharkey.exception.BusinessException;
import com.garbebex.sharkey.task.empty.ResponseHolder;
import com.garbebex.sharkey.transport.xml.Head;
import com.garbebex.sharkey.transport.xml.Message2;
import com.garbebex.sharkey.transport.xml.RequestBuilder;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SDK认证
 */
public class SdkAuthBusiness extends RequestBuilder {
    private static final String BUSI_CODE = "9906";
    private static final Logger LOG = LoggerFactory.getLogger(SdkAuthBusiness.class.getSimpleName());
    private String packageName;
    private String packageSign;
    private String appId;

    public SdkAuthBusiness(String pkgName, String pkgSign, String appId) {
        timeout = 30*1000;
        retries = 0;
        this.packageName = pkgName;
        this.packageSign = pkgSign;
        this.appId = appId;
    }

    @Override
    public String getResultText() {
        return BUSI_CODE;
    }

    @Override
    protected Message2 createBody() {
        return new AuthRequest(packageName, packageSign, appId);
    }

    @Override
    protected Head createHead() {
        // The head carries only the command code; package and app data travel in the body.
        Head head = new Head();
        head.setCmdType(BUSI_CODE);
        return head;
    }

    public static String authenticate(String pkgName, String pkgSign, String appId) throws Throwable {
        LOG.info("HttpBusi----Sdk Auth");

        SdkAuthBusiness business = new SdkAuthBusiness(pkgName, pkgSign, appId);
        ResponseHolder holder = new ResponseHolder();

        business.execute(holder);
        Head head = holder.getHead();
        // Throws when the head is missing or its result code is null, empty or whitespace; any
        // other code is returned as is.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new BusinessException("sdk auth head null or no resultCode!", null);
        }
        return holder.getHead().getResultCode();
    }
}
