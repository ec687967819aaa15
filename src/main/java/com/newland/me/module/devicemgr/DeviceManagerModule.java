/*
 * Exposes device management operations by building one request object per call, sending it through
 * the inherited execute or executeWithTimeout, and casting the reply to that request's nested
 * response type. Results come back either as a single field of the response or copied into a
 * result object from the shared API types. The module keeps no state of its own beyond what
 * ModuleBase holds, so these calls do not depend on each other's order. A reply of any other type
 * fails the cast with a ClassCastException, which reaches the caller.
 */
package com.newland.me.module.devicemgr;

import com.newland.me.device.BatteryQuery;
import com.newland.me.device.BeepRequest;
import com.newland.me.device.DeviceBehaviorRequest;
import com.newland.me.device.DeviceFlagRequest;
import com.newland.me.device.DeviceStateQuery;
import com.newland.me.device.DeviceTimeQuery;
import com.newland.me.device.DeviceTimeSetRequest;
import com.newland.me.device.FileOperationRequest;
import com.newland.me.device.FileUploadPacket;
import com.newland.me.device.PowerDownSdk;
import com.newland.me.device.PowerUpSdk;
import com.newland.me.device.ReservedRequest;
import com.newland.me.device.RestoreRequest;
import com.newland.me.device.SdkCommandRequest;
import com.newland.me.device.SleepTimeRequest;
import com.newland.me.device.UpdateAppPacket;
import com.newland.me.device.UpdateFirmwarePacket;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.manage.DeviceBehavior;
import com.newland.mtype.module.common.manage.DeviceManager;
import com.newland.mtype.module.common.manage.FileOperateType;
import com.newland.mtype.module.common.manage.FileType;
import com.newland.mtype.module.common.manage.ProFileResult;
import com.newland.mtype.module.common.manage.RestoreType;
import com.newland.mtype.module.common.manage.UpdateAppOrFirmwareResult;
import com.newland.mtype.module.common.manage.UpdateAppState;
import com.newland.mtypex.ConnectedDevice;
import com.newland.mtypex.ModuleBase;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DeviceManagerModule extends ModuleBase implements DeviceManager {

    public DeviceManagerModule(ConnectedDevice connDevice) {
        super(connDevice);
    }


    @Override
    public byte[] LvXinOnCmd(byte[] lvxcmd, int timeout) {
        // The timeout is counted in seconds, and the reply's SDK data is returned to the caller.
        SdkCommandRequest.SdkCommandResponse response = (SdkCommandRequest.SdkCommandResponse) executeWithTimeout(new SdkCommandRequest(lvxcmd), timeout , TimeUnit.SECONDS);
        return response.getSdkResponseData();
    }

    @Override
    public byte[] MT100PowerOff() {
        // Power-off uses plain execute with no caller timeout, while power-on below takes one in
        // seconds.
        PowerDownSdk.PowerDownSdkResponse response = (PowerDownSdk.PowerDownSdkResponse) execute(new PowerDownSdk());
        return response.getSdkResponseData();
    }

    @Override
    public byte[] MT100PowerOn(int timeout) {
        PowerUpSdk.PowerUpSdkResponse response = (PowerUpSdk.PowerUpSdkResponse) executeWithTimeout(new PowerUpSdk(),timeout,TimeUnit.SECONDS);
        return response.getSdkResponseData();
    }

    @Override
    public UpdateAppOrFirmwareResult UpdateAppOrFirmware(UpdateAppState state, byte[] data, int i, int i1) {
        // Only state and data go into the packet; the reply's state, code and hash are copied into
        // a new result object.
        UpdateAppPacket.UpdateAppResponse response = (UpdateAppPacket.UpdateAppResponse)execute(new UpdateAppPacket(state,
                data));
        return new UpdateAppOrFirmwareResult(response.getState(),response.getCode(),response.getHash());
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public UpdateAppOrFirmwareResult UpdateNFC(UpdateAppState state, byte[] bytes, int i, int i1) {
        // Same shape as UpdateAppOrFirmware, but the data is sent as an UpdateFirmwarePacket.
        UpdateFirmwarePacket.UpdateFirmwareResponse response = (UpdateFirmwarePacket.UpdateFirmwareResponse)execute(new UpdateFirmwarePacket(
                 state,bytes));
        return new UpdateAppOrFirmwareResult(response.getState(),response.getCode(),response.getHash());
    }

    @Override
    public void call(int i, int i1, int i2, int i3) {
        // The four ints are forwarded in order to the beep request; nothing from the reply is
        // read.
        execute(new BeepRequest(i,i1,i2,i3));
    }

    @Override
    public boolean deviceBinding(byte[] bytes, long l, TimeUnit timeUnit) {
       // The binding time is converted to whole seconds and 3 s are added to get the exchange
       // timeout. For example, 30000 ms gives 30 + 3 = 33 s, while 1500 ms truncates to 1 and
       // gives 4 s.
       ReservedRequest.ReservedResponse response = (ReservedRequest.ReservedResponse) executeWithTimeout(new ReservedRequest(bytes),(int)timeUnit.toSeconds(l)+3,TimeUnit.SECONDS);
        return response.isSuccess();
    }

    @Override
    public byte[] getBatteryInfo() {
        BatteryQuery.BatteryQueryResponse response = (BatteryQuery.BatteryQueryResponse)execute(new BatteryQuery());
        // Returns the battery bytes from the reply without interpreting them here.
        return response.getElectricBattery();
    }

    @Override
    public Date getDeviceDate() {
        DeviceTimeQuery.DeviceTimeQueryResponse response = (DeviceTimeQuery.DeviceTimeQueryResponse)execute(new DeviceTimeQuery());
        return response.getDeviceDate();
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_DEVICEMANAGER;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public ProFileResult operateFile(FileOperateType fileOperateType, FileType fileType, byte[] bytes) {
        FileOperationRequest.FileOperationResponse response = (FileOperationRequest.FileOperationResponse)execute(new FileOperationRequest(fileOperateType,fileType,bytes));
        // The reply's operate type, file type and data are copied into the result, so the caller
        // gets the values from the reply rather than the arguments it passed.
        return new ProFileResult(response.getFileOperateType(),response.getFileType(),response.getData());
    }

    @Override
    public int reset() {
        // Sends a device state query and returns the state code from its reply.
        DeviceStateQuery.DeviceStateResponse response = (DeviceStateQuery.DeviceStateResponse)execute(new DeviceStateQuery());
        return response.getState();
    }

    @Override
    public void restoreFactory(RestoreType[] restoreTypes) {
        // Waits for the restore reply, and a mismatched reply type fails through the cast; no
        // field of the reply is read.
        RestoreRequest.RestoreResponse response = (RestoreRequest.RestoreResponse)execute(new RestoreRequest(restoreTypes));
    }

    @Override
    public byte[] selfCheck(byte[] bytes, byte[] bytes1) {
        // Both byte arrays go into one DeviceFlagRequest, and the reply's data is returned.
        DeviceFlagRequest.DeviceFlagResponse response = (DeviceFlagRequest.DeviceFlagResponse)execute(new DeviceFlagRequest(bytes,bytes1));
        return response.getResponseData();
    }

    @Override
    public void setDeviceDate(Date date) {
        execute(new DeviceTimeSetRequest(date));
    }

    @Override
    public void setSysDormantTime(int i, int i1, int i2) {
        // The three ints are forwarded in order to the sleep time request.
        execute(new SleepTimeRequest(i,i1,i2));
    }

    @Override
    public void shutdownDevice(DeviceBehavior deviceBehavior) {
        execute(new DeviceBehaviorRequest(deviceBehavior));
    }

    @Override
    public void writeFile(String s, FileType fileType, int offset, int total, byte[] eachByte) throws Exception {
        // Sends one chunk described by name, file type, offset and total; any exception from
        // execute propagates through the throws clause.
        execute(new FileUploadPacket(s,fileType,offset,total,eachByte));
    }
}
