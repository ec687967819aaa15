/*
 * Builds the JSON request bodies sent for band-service calls. Each method fills a JSONObject with
 * a reqHeaderInfo object made from the given uuid, the subscriber fields of BaseInfo and the
 * band's own JSON, then adds call-specific fields. It then logs the text through BandLogs and
 * returns it. No state is kept between calls, and failures from put reach the caller as
 * JSONException.
 */
package cn.brinevio.oa.app.band.util;

import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.band.bean.BaseInfo;
import cn.brinevio.oa.app.band.bean.ReqHeaderInfo;

import com.garronex.BandLogs;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * This is the minimal request, holding the common fields only, with no serviceType or params.
     */
    public static String generatorBaseReqJson(String UUId, BaseInfo baseInfo1, BandDevice bandDevice) throws JSONException {
        JSONObject root = new JSONObject();
        // Every method here passes the same fixed first argument to ReqHeaderInfo, so only the
        // uuid differs in the header between requests.
        root.put("reqHeaderInfo", new ReqHeaderInfo("56789", UUId).toJson());
        root.put("msisdn", baseInfo1.getMsisdn());
        root.put("iccid", baseInfo1.getIccid());
        root.put("aid", baseInfo1.getAid());
        root.put("appVersion", baseInfo1.getAppVer());
        root.put("vendorCode", baseInfo1.getVendorCode());
        root.put("deviceInfo", bandDevice.toJson());
        String result = root.toString();
        BandLogs.print("查询：" + result);
        return result;
    }

    /**
     * Unlike the other builders, this one also sends the phone's manufacturer, model and SDK
     * version, plus serviceType and a params string built by the caller.
     */
    public static String generatorAuthReqJson(String UUId, BaseInfo baseInfo, BandDevice bandDevice, int type, String params) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("reqHeaderInfo", new ReqHeaderInfo("56789", UUId).toJson());
        root.put("msisdn", baseInfo.getMsisdn());
        root.put("cellphoneVender", baseInfo.getManufacturer());
        root.put("cellphoneVersion", baseInfo.getModel());
        root.put("cellphoneRomVersion", baseInfo.getSdkVer());
        root.put("iccid", baseInfo.getIccid());
        root.put("aid", baseInfo.getAid());
        root.put("appVersion", baseInfo.getAppVer());
        root.put("vendorCode", baseInfo.getVendorCode());
        root.put("deviceInfo", bandDevice.toJson());
        root.put("serviceType", type);
        root.put("params", params);
        String result = root.toString();
        // Only service types 1 and 2 are logged, each under its own label; other values are still
        // put into the request and returned, just not logged.
        switch (type) {
            case 1:
                BandLogs.print("个人化认证:" + result);
                break;
            case 2:
                BandLogs.print("还原认证:" + result);
                break;
        }
        return result;
    }

    public static String generatorApplyPersonalReqJson(String uuid, BaseInfo baseInfo, BandDevice bandDevice, int serviceType) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("reqHeaderInfo", new ReqHeaderInfo("56789", uuid).toJson());
        root.put("msisdn", baseInfo.getMsisdn());
        root.put("iccid", baseInfo.getIccid());
        root.put("aid", baseInfo.getAid());
        root.put("appVersion", baseInfo.getAppVer());
        root.put("vendorCode", baseInfo.getVendorCode());
        root.put("deviceInfo", bandDevice.toJson());
        root.put("serviceType", serviceType);
        String result = root.toString();
        // Types 1, 2 and 3 each get their own log label; any other serviceType is returned without
        // logging.
        switch (serviceType) {
            case 1:
                BandLogs.print("个人化请求:" + result);
                break;
            case 2:
                BandLogs.print("还原请求:" + result);
                break;
            case 3:
                BandLogs.print("应用状态同步" + result);
                break;
        }
        return result;
    }

    /**
     * Adds apduIndex, rapdu and result, unchanged, to the common fields and always logs the text
     * under a single label.
     */
    public static String generatorCardRespJson(String uuid, BaseInfo baseInfo, BandDevice bandDevice, int apduIndex, String rapdu, int result) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("reqHeaderInfo", new ReqHeaderInfo("56789", uuid).toJson());
        root.put("msisdn", baseInfo.getMsisdn());
        root.put("iccid", baseInfo.getIccid());
        root.put("aid", baseInfo.getAid());
        root.put("appVersion", baseInfo.getAppVer());
        root.put("vendorCode", baseInfo.getVendorCode());
        root.put("deviceInfo", bandDevice.toJson());
        root.put("apduIndex", apduIndex);
        root.put("rapdu", rapdu);
        root.put("result", result);
        String res = root.toString();
        BandLogs.print("卡片信息响应请求：" + res);
        return res;
    }
}
