/*
 * Describes a paired wearable's identity and keeps it in the app cache. Records are built from a
 * Sharkey SDK object or an Android BluetoothDevice through toDevice. save() stores a record and
 * get() restores it, both through the application context and the cache group "BandDevice", with
 * one key per field. isEmpty decides whether a record is complete enough to use, toSharkey
 * converts a record back for the SDK, and toJson shapes it for a request body.
 */
package cn.brinevio.oa.app.band.bean;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.band.util.CacheTools;
import cn.brinevio.oa.app.band.util.Constant;

import com.garbebex.sharkey.sdk.Sharkey;

import org.json.JSONException;
import org.json.JSONObject;

public class BandDevice implements Constant{
    private String manufacturer;//厂商名
    private String name;// 设备名称
    private String mac;// 设备mac地址
    private String serNum;// 安全单元
    private String typeName;// 设备型号
    private String version;// 版本号
    private int type;// 设备类型

    public BandDevice() {
    }

    public BandDevice(String manufacturer, String name, String typeName, String mac) {
        this.manufacturer = manufacturer;
        this.name = name;
        this.typeName = typeName;
        this.mac = mac;
        // -1 marks the type as unset until setType assigns one, as toDevice(Sharkey) and getDevice
        // do.
        this.type = -1;
    }

    /**
     * 设备信息保存到缓存
     * */
    private void save(Context context){
        CacheTools.setStrCache(context,"BandDevice","manufacturer",getManufacturer());
        CacheTools.setStrCache(context,"BandDevice","name",getName());
        CacheTools.setStrCache(context,"BandDevice","mac",getMac());
        CacheTools.setStrCache(context,"BandDevice","serNum",getSerNum());
        CacheTools.setStrCache(context,"BandDevice","typeName",getTypeName());
        CacheTools.setStrCache(context,"BandDevice","version",getVersion());
        CacheTools.setIntCache(context,"BandDevice","type",getType());
    }
    public void save(){
        save(MainApplication.getContext());
    }

    /**
     * 从缓存获取设备信息
     * @return :设备信息
     * */
    private static BandDevice getDevice(Context context){
        BandDevice device = new BandDevice();
        device.setName(CacheTools.getStrCache(context,"BandDevice","name"));
        device.setTypeName(CacheTools.getStrCache(context,"BandDevice","typeName"));
        device.setMac(CacheTools.getStrCache(context,"BandDevice","mac"));
        device.setManufacturer(CacheTools.getStrCache(context,"BandDevice","manufacturer"));
        device.setSerNum(CacheTools.getStrCache(context, "BandDevice", "serNum"));
        device.setVersion(CacheTools.getStrCache(context,"BandDevice","version"));
        device.setType(CacheTools.getIntCache(context,"BandDevice","type"));
        return device;
    }
    public static BandDevice get(){
        return getDevice(MainApplication.getContext());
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
     * Fills every field from the SDK object and fixes the manufacturer to the string that
     * toSharkey tests for, so the result converts back.
     */
    public static BandDevice toDevice(Sharkey sharkey){
        BandDevice device = new BandDevice("WATCHDATA", sharkey.getName(), sharkey.getTypeName(), sharkey.getMac());
        device.setSerNum(sharkey.getSerNum());
        device.setTypeName(sharkey.getTypeName());
        device.setVersion(sharkey.getVersion());
        device.setType(sharkey.getType());
        return device;
    }
    /**
     * The Bluetooth name fills both name and typeName, and the Bluetooth address fills mac. serNum
     * and version stay null and type stays -1, so isEmpty reports true until they are set.
     */
    public static BandDevice toDevice(BluetoothDevice bluetoothDevice){
        BandDevice device = new BandDevice("FENVETIX", bluetoothDevice.getName(), bluetoothDevice.getName(), bluetoothDevice.getAddress());
        return device;
    }

    /**
     * Returns null for any manufacturer other than the one toDevice(Sharkey) assigns. The version
     * field is not copied into the SDK object.
     */
    public static Sharkey toSharkey(BandDevice device){
        Sharkey sharkey = null;
        if(device.getManufacturer().equals("WATCHDATA")){
            sharkey = new Sharkey();
            sharkey.setType(device.getType());
            sharkey.setTypeName(device.getTypeName());
            sharkey.setSerNum(device.getSerNum());
            sharkey.setMac(device.getMac());
            sharkey.setName(device.getName());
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

    @Override
    public String toString() {
        return "BandDevice{" +
                "manufacturer='" + manufacturer + '\'' +
                ", name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                ", serNum='" + serNum + '\'' +
                ", typeName='" + typeName + '\'' +
                ", version='" + version + '\'' +
                ", type=" + type +
                '}';
    }
}
