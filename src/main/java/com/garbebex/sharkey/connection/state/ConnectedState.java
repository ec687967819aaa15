/*
 * Runs the post-connect handshake on a background thread once the BLE link is up. It sends
 * HandshakeReq, stores the returned protocol version as the device password and chooses plain or
 * encrypted command handling from it. It then applies pending speed settings, queries the serial
 * number, asks 1.71 OTA-capable devices whether they are in BL or AP mode, and fills firmware
 * info. A missing handshake, SN or BL/AP reply, or an SN shorter than 4 characters, ends in
 * HandShakeFailState; otherwise it ends in HandShakeOkState.
 */
package com.garbebex.sharkey.connection.state;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.command2.HandshakeReq;
import com.garbebex.sharkey.command2.HandshakeResp;
import com.garbebex.sharkey.command2.QuerySnCmd;
import com.garbebex.sharkey.command2.SetSpeedCmd;
import com.garbebex.sharkey.command2.SnResp;
import com.garbebex.sharkey.ota.response.OtaActionResponse;
import com.garbebex.sharkey.ota.response.OtaBlInfoCommand;
import com.garbebex.sharkey.ota.response.OtaCurrDeviceInfoResponse;
import com.garbebex.sharkey.ota.response.OtaQueryDevInfoCommand;
import com.garbebex.sharkey.protocol.crypto.CryptoSession;
import com.garbebex.sharkey.protocol.crypto.DecryptingDecoder;
import com.garbebex.sharkey.protocol.crypto.EncryptingEncoder;
import com.garbebex.sharkey.command.impl.PayloadHolder;
import com.garbebex.sharkey.crypto.AppContext;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectedState extends BaseState {

    private static final Logger LOG = LoggerFactory.getLogger(ConnectedState.class.getSimpleName());
    @Override
    public void send(final SharkeyBleComm sharkeyBleComm, final DeviceInfo device) {

        // The steps use blocking sendSync calls, so they run on a new thread; each path through
        // run ends by handing the next state to trySend.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HandshakeReq handshakeReq = new HandshakeReq();
                HandshakeResp handshakeResp = handshakeReq.sendSync();
                if (handshakeResp == null) {
                    LOG.error("HandShakeFailState for get HandShakeCmd fail!");
                    sharkeyBleComm.trySend(new HandShakeFailState());
                } else {
                    String protocolVer = handshakeResp.getProtocolVer();
                    // The protocol version lives in the password field from here on;
                    // configureSession, updateFirmwareInfo and PairSuccState.isSafePairRequired
                    // all read it back.
                    device.setPassword(protocolVer);
                    configureSession(sharkeyBleComm, device, protocolVer);
                    // Speed mode 2 pushes the stored speed to the device and then resets the speed
                    // settings.
                    if (2 == device.getSpeedSettings().getMode()) {
                        new SetSpeedCmd(device.getSpeedSettings().getSpeed()).sendSync();
                        device.getSpeedSettings().reset();
                    }
                    // For a bonded device, any mode other than 3 is forced to FAST_SPEED and
                    // recorded as mode 1; mode 3 is left alone here, and PairOkState later posts
                    // SuperSpeedEvent for it.
                    if (device.isBonded() && 3 != device.getSpeedSettings().getMode()) {
                        new SetSpeedCmd(SetSpeedCmd.SpeedMode.FAST_SPEED).sendSync();
                        device.getSpeedSettings().setMode(1);
                    }
                    QuerySnCmd sendSnCmd = new QuerySnCmd();
                    SnResp snCmdResp = sendSnCmd.sendSync();
                    if (snCmdResp == null) {
                        LOG.error("HandShakeFailState for get SN fail!");
                        sharkeyBleComm.trySend(new HandShakeFailState());
                    } else {
                        String sn = snCmdResp.getSerialNumber();
                        // Rejecting SNs shorter than 4 characters also keeps the charAt(0) and
                        // charAt(1) reads in saveSerialNumber in range.
                        if (sn.length() < 4) {
                            LOG.error("SN too short!");
                            sharkeyBleComm.trySend(new HandShakeFailState());
                        } else {
                            saveSerialNumber(device, sn);
                            // 1.71固件需查询设备当前处于BL还是AP模式
                            if (device.getCapabilities().isSupported() && device.getCapabilities().isOta() && isVersion171Only(protocolVer)) {
                                // This query runs only for OTA-capable devices on protocol 1.71.x;
                                // a null reply fails the handshake and returns before
                                // updateFirmwareInfo.
                                OtaCurrDeviceInfoResponse otaResponse = new OtaBlInfoCommand().sendSync();
                                if (otaResponse == null) {
                                    LOG.error("HandShakeFailState for OtaReqCmd fail!");
                                    sharkeyBleComm.trySend(new HandShakeFailState());
                                    return;
                                }
                                // The reply is upper-cased and BL is tested before AP, so "bl/ap"
                                // sets BL; a blank or unmatched reply leaves the link mode
                                // unchanged.
                                if (StringUtils.isNotBlank(otaResponse.getDeviceInfo())) {
                                    if (StringUtils.contains(StringUtils.upperCase(otaResponse.getDeviceInfo()),
                                            "BL")) {
                                        LOG.warn("HandShake state is bl mode!");
                                        device.setLinkMode("BL");
                                    } else if (StringUtils.contains(StringUtils.upperCase(otaResponse.getDeviceInfo()), "AP")) {
                                        LOG.info("HandShake state is AP mode!");
                                        device.setLinkMode("AP");
                                    }
                                }
                            }
                            // Runs for every version; it does its own version check on the stored
                            // password.
                            updateFirmwareInfo(device);
                            LOG.info("HandShakeOkState...");
                            sharkeyBleComm.trySend(new HandShakeOkState());
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public String getName() {
        return "ConnectedState";
    }

    /**
     * 根据版本启动加密通道。
     * @param sharkeyBleComm 设备通信通道。
     * @param device 设备信息，需设置签名算法类型。
     * @param version 设备握手返回的版本号。
     */
    private void configureSession(SharkeyBleComm sharkeyBleComm, DeviceInfo device, String version) {
        // Versions from 1.70 select signal 2, initialise CryptoSession and install an encrypting
        // encoder and a decrypting decoder built from the active frame. Older or blank versions
        // select signal 1 and clear both. PairSuccState branches on signal 2 to pick the secure
        // pairing command.
        if (isAtLeastVersion170(version)) {
            device.setSignal(2);
            CryptoSession.initAlgorithm(version);
            sharkeyBleComm.setCmdEncoder(new EncryptingEncoder(SharkeyBleComm.getActiveFrame()));
            sharkeyBleComm.setSafeDecoder(new DecryptingDecoder(SharkeyBleComm.getActiveFrame()));
        } else {
            device.setSignal(1);
            sharkeyBleComm.setCmdEncoder(null);
            sharkeyBleComm.setSafeDecoder(null);
        }
    }

    /**
     * 查询并填充固件版本信息
     * 
     * @param device
     */
    private void updateFirmwareInfo(DeviceInfo device) {
        // Only OTA-capable devices are touched. From 1.72 the device is asked for its firmware
        // version and serial, which are stored and announced by posting a PayloadHolder; a null
        // response or null DevInfo leaves the device unchanged. Below 1.72, or with a blank
        // password, the serial is set to "0.0.1".
        if (device.getCapabilities().isOta()) {
            if (StringUtils.isNotBlank(device.getPassword()) && AppContext.isVersionAtLeast(device.getPassword(), "1.72")) {
                OtaQueryDevInfoCommand infoCommand = new OtaQueryDevInfoCommand();
                OtaActionResponse infoResponse = infoCommand.sendSync();
                if (infoResponse != null) {
                    OtaQueryDevInfoCommand.DevInfo proResponse = infoCommand.getDevInfo();
                    if (proResponse != null) {
                        LOG.info("FirmVer:{}; BtFirmVer:{}", proResponse.getFirmwareVersion(), proResponse.getSerialNumber());
                        device.setVersion(proResponse.getFirmwareVersion());
                        device.setSerial(proResponse.getSerialNumber());
                        EventBus.getDefault().post(new PayloadHolder(device));
                    }
                }
            } else {
                // 版本低于1.72时填充默认值,保证此值不为空
                device.setSerial("0.0.1");
            }
        }
    }

    /**
     * 保存序列号,根据SN刷新一次信息
     * @param device
     * @param sn
     */
    private void saveSerialNumber(DeviceInfo device, String sn) {
        // The SN is stored as the address before it is classified. A first character of w or W
        // takes the old-pattern branch and changes nothing; otherwise a second character of 1 or 3
        // clears the paired flag. For example, "A1XY" sets paired to false while "W1XY" does not.
        // updateLinkMode runs in every case.
        device.setAddress(sn);
        if (sn.charAt(0) == 'w' || sn.charAt(0) == 'W') {
            LOG.debug("old pattern device sn!");
        } else if ((sn.charAt(1) == '1') || (sn.charAt(1) == '3')) {
            LOG.info("jindian device not support rename!");
            device.setPaired(false);
        }
        device.updateLinkMode();
    }
    
    /**
     * A blank version counts as below 1.70, so it takes the signal 1 path.
     */
    private boolean isAtLeastVersion170(String version) {
        return StringUtils.isNotBlank(version) && AppContext.isVersionAtLeast(version, "1.70");
    }

    /**
     * True only for versions at least 1.71 and not at least 1.72; a blank version gives false.
     */
    private boolean isVersion171Only(String version) {
        return StringUtils.isNotBlank(version) && AppContext.isVersionAtLeast(version, "1.71") && !AppContext.isVersionAtLeast(version, "1.72");
    }

}
