package com.garbebex.sharkey.command;

import com.garbebex.sharkey.command2.ChannelResp;
import com.garbebex.sharkey.command2.ConfirmResponse;
import com.garbebex.sharkey.command2.DeviceVerResp;
import com.garbebex.sharkey.command2.ErrorResp;
import com.garbebex.sharkey.command2.HandshakeResp;
import com.garbebex.sharkey.command2.HeartbeatResp;
import com.garbebex.sharkey.command2.ModeResp;
import com.garbebex.sharkey.command2.PedometerResponse;
import com.garbebex.sharkey.command2.RawDataResp;
import com.garbebex.sharkey.command2.ResetResp;
import com.garbebex.sharkey.command2.SetDeviceNameResp;
import com.garbebex.sharkey.command2.SetTimestampResp;
import com.garbebex.sharkey.command2.SleepDataResp;
import com.garbebex.sharkey.command2.SmsRemindResp;
import com.garbebex.sharkey.command2.SmsRemindResponse;
import com.garbebex.sharkey.command2.SnResp;
import com.garbebex.sharkey.command2.SpeedResp;
import com.garbebex.sharkey.command2.StateResponse;
import com.garbebex.sharkey.command2.StatusResponse;
import com.garbebex.sharkey.command2.SyncTimeResp;
import com.garbebex.sharkey.command2.TimeSyncResp;
import com.garbebex.sharkey.command2.ToggleResp;
import com.garbebex.sharkey.protocol.reply.extended.ExtendedRespDispatcher;
import com.garbebex.sharkey.ota.response.OtaActionResponse;

/**
 * @ClassName: CommandChain
 * @Description: 指令解析链
 * 
 */
public class CommandChain implements RespParser{

	/**
	 * @see com.garbebex.sharkey.command.RespParser#parse(byte[])
	 */
	@Override
	public SharkeyCmdResp parse(final byte[] data) {
		SharkeyCmdResp handshakeCmdResp = new HandshakeResp(); 
		 SharkeyCmdResp snRespCmd = new SnResp();
		  SharkeyCmdResp confirmCmdResp = new ConfirmResponse();
		  SharkeyCmdResp deviceRecordVerRespCmd = new DeviceVerResp();
		  SharkeyCmdResp sleepCmdResp = new SleepDataResp();
		  SharkeyCmdResp heartbeatCmdResp = new HeartbeatResp();
		  SharkeyCmdResp syncTimeCmdResp = new SyncTimeResp();
		  SharkeyCmdResp TimeSyncCmdResp = new TimeSyncResp();
		  SharkeyCmdResp toggleCmdResp = new ToggleResp();
		  SharkeyCmdResp setDeviceNameCmdResp = new SetDeviceNameResp();
		  SharkeyCmdResp stateCmdResp = new StateResponse();
		  SharkeyCmdResp setTimestampCmdResp = new SetTimestampResp();
		  SharkeyCmdResp modeCmdResp = new ModeResp();
		  SharkeyCmdResp channelCmdResp = new ChannelResp();
		  SharkeyCmdResp extendedRespDispatcher = new ExtendedRespDispatcher();
		  SharkeyCmdResp SpeedCmdResp = new SpeedResp();
		  SharkeyCmdResp SmsRemindCmdResp = new SmsRemindResp();
		  SharkeyCmdResp SmsRemindCmdResps = new SmsRemindResponse();
		  SharkeyCmdResp ResetCmdResp = new ResetResp();
		  SharkeyCmdResp pedometerCmdResp = new PedometerResponse();
		  SharkeyCmdResp otaActionResponse = new OtaActionResponse(); 
		  SharkeyCmdResp rawDataResp = new RawDataResp();
		  SharkeyCmdResp errorCmdResp = new ErrorResp(); 
		  SharkeyCmdResp statusCmdResp = new StatusResponse(); 
		  handshakeCmdResp.setNext(snRespCmd);
		  snRespCmd.setNext(confirmCmdResp);
		  confirmCmdResp.setNext(deviceRecordVerRespCmd);
		  deviceRecordVerRespCmd.setNext(sleepCmdResp);
		  sleepCmdResp.setNext(heartbeatCmdResp);
		  heartbeatCmdResp.setNext(syncTimeCmdResp);
		  syncTimeCmdResp.setNext(TimeSyncCmdResp);
		  TimeSyncCmdResp.setNext(toggleCmdResp);
		  toggleCmdResp.setNext(setDeviceNameCmdResp);
		  setDeviceNameCmdResp.setNext(stateCmdResp);
		  stateCmdResp.setNext(setTimestampCmdResp);
		  setTimestampCmdResp.setNext(modeCmdResp);
		  modeCmdResp.setNext(channelCmdResp);
		  channelCmdResp.setNext(extendedRespDispatcher);
		  extendedRespDispatcher.setNext(SpeedCmdResp);
		  SpeedCmdResp.setNext(SmsRemindCmdResp);
		  SmsRemindCmdResp.setNext(SmsRemindCmdResps);
		  SmsRemindCmdResps.setNext(ResetCmdResp);
		  ResetCmdResp.setNext(pedometerCmdResp);
		  pedometerCmdResp.setNext(otaActionResponse); 
		  otaActionResponse.setNext(rawDataResp); 
		  rawDataResp.setNext(errorCmdResp);
		  errorCmdResp.setNext(statusCmdResp); 
		  statusCmdResp.setNext(null);
		return handshakeCmdResp.parse(data);
	}

}
