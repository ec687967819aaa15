/*
 * Sends the SDK card-unbinding request, command code 9908, and returns the server's result code.
 * unbindDevice builds an instance, and the inherited execute sends the head from createHead and an
 * UnbindRequest body from createBody, filling a ResponseHolder whose head decides the outcome.
 * deviceId and verifyCode go only into the head; mobile and package name and signature go into the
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
 * SDK解绑卡
 */
public class UnbindBusiness extends RequestBuilder {
    private static final String BUSI_CODE = "9908";
    private static final Logger LOG = LoggerFactory.getLogger(UnbindBusiness.class.getSimpleName());
    private String deviceId;
    private String verifyCode;
    private String mobile;
    private String packageName;
    private String packageSign;

    /**
     * The parameters are in the same order as unbindDevice's.
     */
    public UnbindBusiness(String deviceId, String verifyCode, String mobile, String packageName, String packageSign) {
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
        // Returns the command code, the same value written as CmdType.
        return BUSI_CODE;
    }

    @Override
    protected Message2 createBody() {
        return new UnbindRequest(mobile, packageName, packageSign);
    }

    @Override
    protected Head createHead() {
        Head head = new Head();
        head.setCmdType(BUSI_CODE);
        head.setDeviceType(deviceId);
        head.setDeviceId(verifyCode);
        return head;
    }

    public static String unbindDevice(String deviceId, String verifyCode, String mobile, String packageName, String packageSign) throws Throwable {
        LOG.info("HttpBusi----Sdk UnbindDevice");
        // The return value is unused; the call is made before the request is built and sent.
        SdkEnvironment.getInstance(AppContext.getContext());
        UnbindBusiness business = new UnbindBusiness(deviceId, verifyCode, mobile, packageName, packageSign);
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
