/*
 * Confirms pairing on a background thread after HandShakeOkState. Signal 2, set by ConnectedState
 * for protocol 1.70 and later, sends the encrypted SafePairSuccCmd and requires pair state "0000";
 * other signals send a plain ConfirmRequest. Bonded devices then finish in OtaOkState. Others have
 * their version queried and their enabled flag set from product type and version, then finish in
 * PairOkState. Null replies or a missing version lead to PairFailState, and a rejected secure pair
 * posts RePairEvent.
 */
package com.garbebex.sharkey.connection.state;

import android.os.SystemClock;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.command2.ConfirmRequest;
import com.garbebex.sharkey.command2.ConfirmResponse;
import com.garbebex.sharkey.command2.DeviceVerResp;
import com.garbebex.sharkey.command2.QuerySnCmd;
import com.garbebex.sharkey.command2.SafePairSuccCmd;
import com.garbebex.sharkey.command2.SnResp;
import com.garbebex.sharkey.command2.StatusQueryCmd;
import com.garbebex.sharkey.protocol.crypto.CryptoSession;
import com.garbebex.sharkey.command.impl.RePairEvent;
import com.garbebex.sharkey.crypto.AppContext;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PairSuccState extends BaseState {

    private static final Logger LOG = LoggerFactory.getLogger(PairSuccState.class.getSimpleName());

    @Override
    public void send(final SharkeyBleComm sharkeyBleComm, final DeviceInfo device) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (device.getSignal() == 2) {
                    SafePairSuccCmd pairSuccCmdSafe = new SafePairSuccCmd(CryptoSession.protect(SharkeyBleComm.getActiveFrame()));
                    ConfirmResponse pairSuccResult = pairSuccCmdSafe.sendSync();
                    if (pairSuccResult == null) {
                        LOG.error("PairFailState for pairSuccCmdSafe run error!");
                        sharkeyBleComm.trySend(new PairFailState());
                        return;
                    }
                    // The active time is stamped as soon as any secure reply arrives, before its
                    // content is checked.
                    setLastActiveTime(SystemClock.elapsedRealtime());
                    if (pairSuccCmdSafe.getPairResult() == null) {
                        LOG.error("SafePairSuccRes parse error, data form dev exp!");
                        sharkeyBleComm.trySend(new PairFailState());
                        return;
                    }
                    // Any pair state other than "0000" marks the device not connected and posts
                    // RePairEvent without moving to another state. Only "0000" sets connected to
                    // true.
                    if (!StringUtils.equals("0000", pairSuccCmdSafe.getPairResult().getPairState())) {
                        LOG.error("SafePairSuccRes not succ, should pair again!");
                        device.setConnected(false);
                        EventBus.getDefault().post(new RePairEvent());
                        return;
                    }
                    device.setConnected(true);
                } else {
                    // The plain path neither inspects the reply content nor touches the connected
                    // flag; any non-null reply counts as success.
                    ConfirmRequest pairCmd = new ConfirmRequest();
                    ConfirmResponse pairResult = pairCmd.sendSync();
                    if (pairResult == null) {
                        LOG.error("PairFailState for paircmd run error!");
                        sharkeyBleComm.trySend(new PairFailState());
                        return;
                    }
                }

                if (device.isBonded()) {
                    sharkeyBleComm.trySend(new OtaOkState());
                    LOG.info("OtaOkState...");
                } else {
                    String deviceVersion = queryDeviceVersion(sharkeyBleComm, device);
                    // An empty version fails only when safe pairing is not required. For product
                    // type 7 on protocol 1.71.x, an empty version is accepted and stored as is.
                    if (StringUtils.equals("", deviceVersion) && !isSafePairRequired(device)) {
                        LOG.error("PairFailState for deviceVerCmd run error!");
                        sharkeyBleComm.trySend(new PairFailState());
                    } else {
                        device.setVersion(deviceVersion);
                        updateEncryptionSupport(device);
                        sharkeyBleComm.trySend(new PairOkState());
                        LOG.info("PairOkState...");
                    }
                }
            }
        }).start();
    }

    @Override
    public String getName() {
        return "PairSuccState";
    }

    /**
     * Product type 2 is disabled when 1.68 is at least the device version, that is for versions up
     * to 1.68. For example, "1.57" (the fallback from queryDeviceVersion) disables it and "1.69"
     * enables it; every other product type is enabled.
     */
    private void updateEncryptionSupport(DeviceInfo device) {
        // 1.68及以下版本的7816设备不支持
        if (2 == device.getProductType() && AppContext.isVersionAtLeast("1.68", device.getVersion())) {
            LOG.warn("7816 NO SUPPORT!");
            device.setEnabled(false);
        } else {
            device.setEnabled(true);
        }
    }
    
    /**
     * True for product type 7 whose stored protocol version, set by ConnectedState, is at least
     * 1.71 but below 1.72.
     */
    private boolean isSafePairRequired(DeviceInfo device) {
        return 7 == device.getProductType() && StringUtils.isNotBlank(device.getPassword()) && AppContext.isVersionAtLeast(device.getPassword(), "1.71")
                && !AppContext.isVersionAtLeast(device.getPassword(), "1.72");
    }

    /**
     * Returns "" when no version is obtained. Product type 2 gets up to two rounds, each a
     * StatusQueryCmd with no retries, and the first reply's version is returned at once. Each
     * failed status query is followed by an SN query with one retry. Other product types send a
     * single StatusQueryCmd with its default retry setting.
     */
    private String queryDeviceVersion(SharkeyBleComm sharkeyBleComm, final DeviceInfo device) {
        String version = "";
        switch (device.getProductType()) {
        case 2:
            boolean isDeviceSNExit = false;
            for (int i = 0; i < 2; i++) {
                StatusQueryCmd statusQueryCmd = new StatusQueryCmd();
                statusQueryCmd.setRetryCount(0);
                DeviceVerResp statusQueryResponse = statusQueryCmd.sendSync();
                if (statusQueryResponse != null) {
                    return statusQueryResponse.getDeviceVer();
                }
                LOG.error("DeviceVer run fail!");
                LOG.info("DeviceVer fail, run DeviceSerNumCmd for confirm!");
                // 7816发送失败再发送一次sn确认
                QuerySnCmd querySNCmd = new QuerySnCmd();
                querySNCmd.setRetryCount(1);
                SnResp serialNumberResponse = querySNCmd.sendSync();
                if (serialNumberResponse != null) {
                    isDeviceSNExit = true;
                } else {
                    LOG.error("DeviceVer fail, run DeviceSerNumCmd still failed!");
                }
            }
            // version is still "" whenever this line is reached, because a successful status query
            // returns early, so the "1.57" fallback depends only on whether some SN query got a
            // reply.
            if (StringUtils.equals("", version) && isDeviceSNExit) {
                LOG.warn("DeviceVer is defalt:{}", "1.57");
                version = "1.57";
            }
            break;
        default:
            StatusQueryCmd statusQueryCmd = new StatusQueryCmd();
            DeviceVerResp statusQueryResponse = statusQueryCmd.sendSync();
            if (statusQueryResponse != null) {
                version = statusQueryResponse.getDeviceVer();
            }
            break;
        }
        return version;
    }

}
