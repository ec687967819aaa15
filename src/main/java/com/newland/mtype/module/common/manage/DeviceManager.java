package com.newland.mtype.module.common.manage;

import com.newland.mtype.Module;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * restoreFactory takes RestoreType values whose tags are distinct bits, so one call can name
 * several settings. The data returned by operateFile is decoded by ProFileResult.unpackFileData,
 * where each file name is preceded by a 2-byte length.
 */
public interface DeviceManager extends Module{
    /**
     * 设置系统休眠时间。
     * @param startTime   休眠开始时间
     * @param limitTime   休眠后无操作时间
     * @param mode        休眠模式
     */
    void setSysDormantTime(int startTime, int limitTime, int mode);

	/***
	 * 设置时间
	 * @param date
	 */
	void setDeviceDate(Date date); 

	/***
	 * 获取时间
	 * @return
	 */
	Date getDeviceDate();

	 /**
     * 命令设备呼叫
     * @param channel
     * @param passWay
     * @param count
     * @param timeoutSec
     */
	void call(int channel, int passWay,int count, int timeoutSec);


	
    
    /**
     * 				<remark>
     * 				<title>关闭设备</title>
     * 				<content>
     * 					关闭设备。
     * 				</content>
     * 				<usage>
     * 					shutdownDevice(DeviceBehavior.CLOSE);
     * 					shutdownDevice(DeviceBehavior.SLEEP);
     * 					shutdownDevice(DeviceBehavior.REBOOT);
     * 				</usage>
     * 			</remark>
     * 	
     * @param cmd
     * 			指定执行行为，{@link DeviceBehavior}
     */
    public void shutdownDevice(DeviceBehavior cmd);
	

	/**
	 * 
	 * 读取电池信息
	 * 包含电量 、是否充电中（充电中：true 未充电：false ）
	 * @return
	 */
	public byte[] getBatteryInfo();
    
	
	
	/**
	 * <remark>
	 * 				<title>固件恢复出厂设置</title>
	 * 				<content>
	 * 					恢复系统相应固件恢复出厂设置。
	 * 				</content>
	 * 				<usage>
	 * 					restoreFactory(new RestoreType[] {RestoreType.HEIGHT,RestoreType.WEIGHT});
	 * 				</usage>
	 * 			</remark>
	 * @param types
	 * 			恢复类型,
	 * 			{@link RestoreType}
	 * 
	 * */

   void restoreFactory(RestoreType[] types);
	
	/**
	 * <remark>
	 * 				<title>文件处理</title>
	 * 				<content>
	 * 					对文件执行各种操作。如删除，读取等。
	 * 				</content>
	 * 				<usage>
	 * 			        byte[] filesData = ISOUtils.hex2byte("0x333333");
	 *                  ProFileResult proFileResult = deviceManager.operateFile(FileOperateType.DELETE, FileType.TURNON, filesData);
	 *                  byte[] data = proFileResult.getData();
	 *                  proFileResult.unpackFileData(data);
	 * 				</usage>
	 * 			</remark>
	 * @param operateType
	 * 			操作类型
	 * @param fileType
	 * 			文件类型
	 * @param filesData
	 * 			文件名data field
	 * @return
	 * 			ProFileResult,
	 * 			{@link ProFileResult}
	 * 
	 * {@link FileOperateType}
	 * {@link FileType}
	 *          
	 * */
	public ProFileResult operateFile(FileOperateType operateType, FileType fileType, byte[] filesData);
	
	/** 按固件ID升级OTA 生命周期  */
	UpdateAppOrFirmwareResult UpdateAppOrFirmware(UpdateAppState state, byte[] packageNumbers, int frameLength, int packageIndex);
	
	/** 按固件ID升级NFC 文件生命周期 */
	UpdateAppOrFirmwareResult UpdateNFC(UpdateAppState state, byte[] packageNumbers, int frameLength, int packageIndex);
        
	
	/**
	 * This is the only method here declared to throw Exception, so callers must catch or propagate
	 * any failure while writing.
	 */
	public void writeFile(String filename, FileType fileType, int maxSize,int num ,byte[] file) throws Exception ;
	
	public byte[] MT100PowerOn(int waitTime);//重启设备上电
  
	public byte[] MT100PowerOff();//重启设备掉电
  
	public byte[] LvXinOnCmd(byte[] input, int maxLength);//启动命令
  
  /**
   * MT100终端与外围终端互相通讯的透传命令
   * @param bs 向外围设备提供的数据项
   * @param bs2
   * @return
   */
  public byte[] selfCheck(byte[] bs, byte[] bs2);
  
  /***
   *设置设备绑定成功
   *key:设备绑定发送的key
   **/
  boolean deviceBinding(byte[] key, long timeout, TimeUnit timeUnit);
  
  /***
   * MT100设备复位
   * */
  
  int reset();
  
}
