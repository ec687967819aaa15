/*
 * Reads the device brand and model from Build; getConnectTime logs the brand and Android release
 * and returns 30 whatever the brand.
 */
package com.veltedor.lib.devices;

import android.os.Build;

import com.veltedor.lib.utils.LogPut;

public class DevicesList {
	
	public static int getConnectTime(){
		String brand = Build.BRAND;
		String version = Build.VERSION.RELEASE;
		LogPut.xrzPrint(brand+"=====android name");
		LogPut.xrzPrint(version+"=====android version");
	   if("vivo".equalsIgnoreCase(brand) || "letv".equalsIgnoreCase(brand)){
		   
	    }else if("mi4w".equalsIgnoreCase(brand)){
	    	
	    }
	   int timer = 30;
		return timer;
	}
	
	public String getBrand(){
		return Build.BRAND;//品牌
	}
	
	public String getModel (){ 
	    return Build.MODEL ;//型号 
	} 
	
	
}
