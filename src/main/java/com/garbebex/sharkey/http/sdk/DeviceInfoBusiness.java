/*
 * Sends the SDK device-info upload, command code 9911, and returns the server's result code.
 * uploadDeviceInfo builds an instance, and the inherited execute sends the head from createHead
 * and a DeviceInfoRequest body from createBody, filling a ResponseHolder whose head decides the
 * outcome. deviceId and verifyCode go only into the head; mobile, city code, firmware version and
 * package data go into the body.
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
 * SDK上传设备信息
 */
public class DeviceInfoBusiness extends RequestBuilder {
    private static final String BUSI_CODE = "9911";
    private static final Logger LOG = LoggerFactory.getLogger(DeviceInfoBusiness.class.getSimpleName());
    private String deviceId;
    private String verifyCode;
    private String mobile;
    private String cityCode;
    /**
     * Sent twice in the body, as both FirmWareVersion and CosVersion.
     */
    private String firmwareVersion;
    private String packageName;
    private String packageSign;

    public DeviceInfoBusiness(String deviceId, String verifyCode, String mobile, String cityCode, String firmwareVersion, String packageName, String packageSign) {
        timeout = 30*1000;
        retries = 0;
        this.deviceId = deviceId;
        this.verifyCode = verifyCode;
        this.mobile = mobile;
        this.cityCode = cityCode;
        this.firmwareVersion = firmwareVersion;
        this.packageName = packageName;
        this.packageSign = packageSign;
    }

    @Override
    public String getResultText() {
        return BUSI_CODE;
    }

    @Override
    protected Message2 createBody() {
        // The body takes five of the seven constructor values; the other two are used only by
        // createHead.
        return new DeviceInfoRequest(mobile, cityCode, firmwareVersion, packageName, packageSign);
    }

    @Override
    protected Head createHead() {
        Head head = new Head();
        head.setCmdType(BUSI_CODE);
        head.setDeviceType(deviceId);
        head.setDeviceId(verifyCode);
        return head;
    }

    public static String uploadDeviceInfo(String deviceId, String verifyCode, String mobile, String cityCode, String firmwareVersion, String packageName, String packageSign) throws Throwable {
        LOG.info("HttpBusi----Sdk DeviceInfoUpload");
        // The return value is unused; the call is made before the request is built and sent.
        SdkEnvironment.getInstance(AppContext.getContext());
        DeviceInfoBusiness business = new DeviceInfoBusiness(deviceId, verifyCode, mobile, cityCode, firmwareVersion, packageName, packageSign);
        ResponseHolder holder = new ResponseHolder();

        business.execute(holder);
        Head head = holder.getHead();
        // Throws when the head is missing or its result code is null, empty or whitespace; any
        // other code, success or not, is returned for the caller to judge.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new BusinessException("sdk auth head null or no resultCode!", null);
        }
        return holder.getHead().getResultCode();
    }
}
