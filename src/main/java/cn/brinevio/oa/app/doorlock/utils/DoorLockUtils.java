/*
 * Door-lock helpers: a Bluetooth availability check that shows a toast only when no adapter
 * exists, and conversions between byte arrays and hex strings, with lowercase two-digit pairs
 * going out and spaced, either-case text coming in.
 */
package cn.brinevio.oa.app.doorlock.utils;

import android.bluetooth.BluetoothAdapter;

import cn.brinevio.oa.app.utils.ToastUtils;

public class DoorLockUtils {
    
    public static boolean checkBluetoothState(){
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();  
        if (mBluetoothAdapter == null) {
            ToastUtils.showToast("请检查你的手机是否具备蓝牙模块");
            return false;
        }
        // An adapter that is present but switched off returns false with no toast.
        return mBluetoothAdapter.isEnabled();
    }
    
    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking turns a negative byte such as -1 into 255, so it prints as ff rather than
            // ffffffff.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
            stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
    
    /**
     * String转换为byte数组
     */
    public static byte[] hex2byte(String src){
        src=src.replace(" ", "").toUpperCase();
        
        char[] d1=src.toCharArray();
        // An odd length drops the final digit: "ABC" yields the single byte 0xAB.
        int byteArrayLength=src.length()/2;
        byte[] d3=new byte[byteArrayLength];
        
        String sourceString="0123456789ABCDEF";
        
        for(int i=0;i<d3.length;i++){
            byte heightByte = (byte) (sourceString.indexOf(d1[i*2])*16);
            byte lowerCaseByte = (byte) sourceString.indexOf(d1[i*2+1]);
            byte result = (byte) (heightByte+lowerCaseByte);
            
            d3[i]=(byte) (result&0xff);
        }
        return d3;
    }
    
}
