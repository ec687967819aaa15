/*
 * Holds the same identity fields as BandDevice, without cache persistence, and converts between
 * them and the Sharkey SDK type. The manufacturer constants name the known vendors.
 * toDevice(Sharkey) and toSharkey use only the first constant, so only records tagged with it
 * convert back to the SDK type. isEmpty and toJson follow the same rules and keys as in
 * BandDevice.
 */
package cn.brinevio.oa.app.band.bean;

import android.text.TextUtils;

import com.garbebex.sharkey.sdk.Sharkey;

import org.json.JSONException;
import org.json.JSONObject;

public class Device {
    public static final String WATCHDATA = "WATCHDATA";
    public static final String HENGBAO = "HENGBAO";
    public static final String FENVETIX = "FENVETIX";
    public static final String FULIYE = "FULIYE";
    private String manufacturer;//厂商名
    private String name;// 设备名称
    private String mac;// 设备mac地址
    private String serNum;// 安全单元
    private String typeName;// 设备型号
    private String version;// 版本号
    private int type;// 设备类型

    public Device() {
    }

    public Device(String manufacturer, String name, String typeName, String mac) {
        this.manufacturer = manufacturer;
        this.name = name;
        this.typeName = typeName;
        this.mac = mac;
        // -1 marks the type as unset until setType assigns one.
        this.type = -1;
    }

    /**
     * 判断设备信息是否不完整
     * @return :true有字段为空，false各字段都不为空
     * */
    public boolean isEmpty(){
        return TextUtils.isEmpty(mac) || TextUtils.isEmpty(serNum)
                || TextUtils.isEmpty(manufacturer) || TextUtils.isEmpty(typeName)
                || TextUtils.isEmpty(version);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Fills all seven fields from the SDK object and tags the result with the manufacturer
     * constant that toSharkey requires.
     */
    public static Device toDevice(Sharkey sharkey){
        Device device = new Device(WATCHDATA, sharkey.getName(), sharkey.getTypeName(), sharkey.getMac());

        device.setSerNum(sharkey.getSerNum());
        device.setTypeName(sharkey.getTypeName());
        device.setVersion(sharkey.getVersion());
        device.setType(sharkey.getType());
        return device;
    }
    public Sharkey toSharkey(){
        Sharkey sharkey = null;
        // equals compares by value, so a manufacturer string read from storage or JSON still
        // matches. Any other manufacturer yields null, and version is not copied.
        if(getManufacturer().equals(WATCHDATA)){
            sharkey = new Sharkey();
            sharkey.setType(getType());
            sharkey.setTypeName(getTypeName());
            sharkey.setSerNum(getSerNum());
            sharkey.setMac(getMac());
            sharkey.setName(getName());
        }
        return sharkey;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSerNum() {
        return serNum;
    }

    public void setSerNum(String serNum) {
        this.serNum = serNum;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }



    /**
     * 转换为json
     * */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceManufacturer", getManufacturer());
        jsonObject.put("deviceModel", "1");
        jsonObject.put("deviceMacAddress", getMac());
        jsonObject.put("deviceAsn", getSerNum());
        jsonObject.put("deviceVersion", getTypeName());
        jsonObject.put("deviceRomVersion", getVersion());
        return jsonObject;
    }
}
