/*
 * Sends the SDK card-binding request, command code 9907, and returns the server's result code.
 * bindDevice builds an instance, and the inherited execute sends the head from createHead and a
 * BindRequest body from createBody, filling a ResponseHolder whose head decides the outcome.
 * deviceId and verifyCode travel only in the head, while mobile, device details and package data
 * go into the body.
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
 * SDK绑定卡
 */
public class BindBusiness extends RequestBuilder {
    private static final String BUSI_CODE = "9907";
    private static final Logger LOG = LoggerFactory.getLogger(BindBusiness.class.getSimpleName());
    private String deviceId;
    private String verifyCode;
    private String mobile;
    private String deviceDetailInfo;
    private String packageName;
    private String packageSign;

    /**
     * The parameter order here starts with mobile, unlike bindDevice, which starts with deviceId;
     * bindDevice passes each argument by name to the matching slot.
     */
    public BindBusiness(String mobile, String deviceId, String verifyCode, String deviceDetailInfo, String packageName, String packageSign) {
        timeout = 30*1000;
        retries = 0;
        this.deviceId = deviceId;
        this.verifyCode = verifyCode;
        this.deviceDetailInfo = deviceDetailInfo;
        this.mobile = mobile;
        this.packageName = packageName;
        this.packageSign = packageSign;
    }

    @Override
    public String getResultText() {
        // Returns the command code, the same value written as CmdType in the head.
        return BUSI_CODE;
    }

    @Override
    protected Message2 createBody() {
        return new BindRequest(mobile, deviceDetailInfo, packageName, packageSign);
    }

    @Override
    protected Head createHead() {
        Head head = new Head();
        head.setCmdType(BUSI_CODE);
        head.setDeviceType(deviceId);
        head.setDeviceId(verifyCode);
        return head;
    }

    public static String bindDevice(String deviceId, String verifyCode, String mobile, String deviceDetailInfo, String packageName, String packageSign) throws Throwable {
        LOG.info("HttpBusi----Sdk BindDevice");
        // The return value is unused; the environment is obtained before the request is built and
        // sent.
        SdkEnvironment.getInstance(AppContext.getContext());
        BindBusiness business = new BindBusiness(mobile, deviceId, verifyCode, deviceDetailInfo, packageName, packageSign);
        ResponseHolder holder = new ResponseHolder();

        business.execute(holder);
        Head head = holder.getHead();
        // Throws when no head came back or its result code is null, empty or whitespace; otherwise
        // that code is returned as is, whatever its value.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new BusinessException("sdk auth head null or no resultCode!", null);
        }
        return holder.getHead().getResultCode();
    }
}
