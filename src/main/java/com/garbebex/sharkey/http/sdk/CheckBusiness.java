/*
 * Sends the SDK card-check request, command code 9910, and returns the server's result code.
 * checkDeviceValidity builds an instance, and the inherited execute sends the head from createHead
 * and a CheckRequest body from createBody, filling a ResponseHolder whose head decides the
 * outcome. deviceId and verifyCode go only into the head; mobile and package data go into the
 * body.
 */
package com.garbebex.sharkey.http.sdk;

import com.garbebex.sharkey.crypto.AppContext;
import com.garbebex.sharkey.exception.BusinessException;
import com.garbebex.sharkey.task.empty.ResponseHolder;
import com.garbebex.sharkey.util.SdkEnvironment;
import com.garbebex.sharkey.transport.xml.Head;
import com.garbebex.sharkey.transport.xml.Message2;
import com.garbebex.sharkey.transport.xml.RequestBuilder;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SDK检测卡
 */
public class CheckBusiness extends RequestBuilder {
    private static final String BUSI_CODE = "9910";
    private static final Logger LOG = LoggerFactory.getLogger(CheckBusiness.class.getSimpleName());
    private String deviceId;
    private String verifyCode;
    private String mobile;
    private String packageName;
    private String packageSign;

    /**
     * Unlike BindBusiness, the parameters are in the same order as checkDeviceValidity's.
     */
    public CheckBusiness(String deviceId, String verifyCode, String mobile, String packageName, String packageSign) {
        timeout = 30*1000;
        retries = 0;
        this.deviceId = deviceId;
        this.verifyCode = verifyCode;
        this.mobile = mobile;
        this.packageName = packageName;
        this.packageSign = packageSign;
    }

    @Override
    public String getResultText() {
        return BUSI_CODE;
    }

    @Override
    protected Message2 createBody() {
        return new CheckRequest(mobile, packageName, packageSign);
    }

    @Override
    protected Head createHead() {
        Head head = new Head();
        head.setCmdType(BUSI_CODE);
        head.setDeviceId(verifyCode);
        head.setDeviceType(deviceId);
        return head;
    }

    public static String checkDeviceValidity(String deviceId, String verifyCode, String mobile, String packageName, String packageSign) throws Throwable {
        LOG.info("HttpBusi----Sdk CheckDeviceValidity");
        // The return value is unused; the call is made before the request is built and sent.
        SdkEnvironment.getInstance(AppContext.getContext());
        CheckBusiness business = new CheckBusiness(deviceId, verifyCode, mobile, packageName, packageSign);
        ResponseHolder holder = new ResponseHolder();

        business.execute(holder);
        Head head = holder.getHead();
        // Throws when the head is missing or its result code is null, empty or whitespace; any
        // other code is returned unchecked.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new BusinessException("sdk auth head null or no resultCode!", null);
        }
        return holder.getHead().getResultCode();
    }
}
