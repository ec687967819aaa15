package com.newland.me;

import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.conn.BluetoothConnectListener;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;

/**
 * 设备连接管理器(蓝牙)
 *
 */
public interface DeviceConnManager {
    /**
     * 初始化
     * @param context 应用上下文
     * @param device 设备信息
     * @param connParams 设备连接参数
     * @param connectionCloseEventListener 连接异常断开通知(若无需要，可为null)
     */
    void init(Context context, DeviceDriver device, DeviceConnParams connParams, DeviceEventListener<ConnectionCloseEvent> connectionCloseEventListener);
    
    /**
     * 初始化
     * @param context 应用上下文
     * @param deviceClassName 设备驱动类名称
     * @param connParams 设备连接参数
     * @param connectionCloseEventListener 连接异常断开通知(若无需要，可为null)
     */
    void init(Context context, String deviceClassName, DeviceConnParams connParams, DeviceEventListener<ConnectionCloseEvent> connectionCloseEventListener);

    /**
     * 获取配置好的设备驱动主要版本号
     */
    int getDriverMajorVersion();

    /**
     * 获取配置好的设备驱动次要版本号
     */
    int getDriverMinorVersion();

    /**
     * 连接设备，在初始化<code>init(Context context, DeviceDriver device, DeviceConnParams connParams, DeviceEventListener<ConnectionCloseEvent> connectionCloseEventListener)</code>方法后使用。
     * @param listener 连接监听器
     */
    void connect(BluetoothConnectListener listener) throws Exception;

    /**
     * 获取设备连接状体
     */
    DeviceConnManager.DeviceConnState getDeviceConnState();
    
    /**
     * 断开设备连接
     */
    void disconnect();
    
    /**
     * 获取已连接设备
     */
    com.newland.mtype.Device getDevice();
    
    /**
     * 销毁设备连接，关闭连接池(在disconnect方法调用后执行)
     */
    void destroy();
    
    /**
     * 设备连接管理 <code>DeviceConnManager</code> 的状态。
     */
    public static enum DeviceConnState {
        /**
         * 未初始化。
         * @see DeviceConnManager#init(Context, DeviceDriver, DeviceConnParams, DeviceEventListener)
         * @see DeviceConnManager#disconnect()
         */
        NOT_INIT,
        /**
         * 正在连接设备。
         * @see DeviceConnManager#connect(BluetoothConnectListener)
         */
        CONNECTING,
        /**
         * 设备已连接。
         * @see DeviceConnManager#connect(BluetoothConnectListener)
         */
        CONNECTED,
        /**
         * 正在断开连接
         * @see DeviceConnManager#disconnect()
         */
        DISCONNECTING,
        /**
         * 设备未连接。
         */
        DISCONNCECTED
    }
}
