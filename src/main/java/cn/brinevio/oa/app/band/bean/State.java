/*
 * Keeps the band's bind, personalisation and device states plus two boolean flags in the cache
 * group BLE_USER_INFO, all through static methods that use the application context. update writes
 * the three string states together and derives the user flag from the bind state. clean clears the
 * whole group at once.
 */
package cn.brinevio.oa.app.band.bean;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.band.util.CacheTools;

public class State {
    private static final String BLE_USER = "BLE_USER_INFO";
    private static final String BIND_STATE = " bindState";
    private static final String PERSO_STATE = "persoState";
    private static final String DEVICE_STATE = "deviceState";
    private static final String USER_STATE = "userState";
    private static final String NOPLATFORM_STATE = "noplatformState";
    /**
     * ORGIN_STATE and NORMAL_STATE share the value "0", so a comparison against either gives the
     * same result.
     */
    public static final String ORGIN_STATE = "0";//原始设备
    public static final String NORMAL_STATE = "0";//可用
    public static final String LOSS_STATE = "1";//已挂失
    public static final String UNKNOW_STATE = "2";//未知状态
    public static void update(String bindState, String deviceState,String persoState) {
        CacheTools.setStrCache(MainApplication.getContext(), BLE_USER,BIND_STATE,bindState);
        CacheTools.setStrCache(MainApplication.getContext(), BLE_USER,DEVICE_STATE,deviceState);
        CacheTools.setStrCache(MainApplication.getContext(), BLE_USER,PERSO_STATE,persoState);

        // Any bind state other than "0" marks the user as linked to a device. Example: update("1",
        // ...) stores true, and update("0", ...) stores false.
        if(!bindState.equals(ORGIN_STATE)){
            setUserState(true);
        }else{
            setUserState(false);
        }
    }

    public static String getBindState(){
        return CacheTools.getStrCache(MainApplication.getContext(), BLE_USER,BIND_STATE);
    }

    public static String getPersoState(){
        return CacheTools.getStrCache(MainApplication.getContext(), BLE_USER,PERSO_STATE);
    }

    /**
     * Setting the bind state here does not touch the user flag; update is the method here that
     * derives the flag.
     */
    public static void setBindState(String bindstate){
        CacheTools.setStrCache(MainApplication.getContext(), BLE_USER,BIND_STATE,bindstate);
    }

    public static void setPersoState(String persoState){
        CacheTools.setStrCache(MainApplication.getContext(), BLE_USER,PERSO_STATE,persoState);
    }

    public static void setDeviceState(String deviceState){
        CacheTools.setStrCache(MainApplication.getContext(), BLE_USER,DEVICE_STATE,deviceState);
    }

    public static String getDeviceState(){
        return CacheTools.getStrCache(MainApplication.getContext(), BLE_USER,DEVICE_STATE);
    }
    //用户手环关联设备状态 true 关联设备 false 未关联设备
    public static void setUserState(Boolean usrstate){
        CacheTools.setBolCache(MainApplication.getContext(), BLE_USER,USER_STATE,usrstate);
    }

    public static boolean getUserState(){
        return CacheTools.getBolCache(MainApplication.getContext(), BLE_USER,USER_STATE);
    }

    public static void setNoplatformState(Boolean plstate){
        CacheTools.setBolCache(MainApplication.getContext(), BLE_USER,NOPLATFORM_STATE,plstate);
    }

    public static boolean getNoplatformState(){
        return CacheTools.getBolCache(MainApplication.getContext(), BLE_USER,NOPLATFORM_STATE);
    }

    /**
     * Removes every key in the group, including the user and no-platform flags, not just the three
     * states that update writes.
     */
    public static void clean() {
        CacheTools.clear(BLE_USER, MainApplication.getContext());
    }
}
