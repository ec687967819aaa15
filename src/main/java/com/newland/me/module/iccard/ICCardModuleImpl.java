/*
 * Drives the IC card slots: power on and off, card type setup, slot state queries, an authority
 * request built from three identifiers, and APDU exchange. Most operations send one request
 * through execute and return the field the response exposes. call uses executeWithTimeout with the
 * caller's timeout plus three seconds. It also handles the ISO 7816 status bytes 6C, by resending
 * the command with a corrected length, and 61, by sending one GET RESPONSE.
 */
package com.newland.me.module.iccard;

import com.newland.me.icc.ICCardCommandRequest;
import com.newland.me.icc.ICCardConfigRequest;
import com.newland.me.icc.ICCardPowerOnRequest;
import com.newland.me.icc.ICCardRequest;
import com.newland.me.icc.ICCardSelectRequest;
import com.newland.me.icc.ICCardSlotStateQuery;
import com.newland.me.icc.PhoneInfoRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.ConnectedDevice;
import com.newland.mtypex.ModuleBase;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ICCardModuleImpl extends ModuleBase implements ICCardModule {

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(ICCardModuleImpl.class);

    public ICCardModuleImpl(ConnectedDevice connectedDevice) {
        super(connectedDevice);
    }

    @Override
    public void authority(String merchant_id, String apply_id, String appleomohid) {
        execute(new PhoneInfoRequest(merchant_id, apply_id, appleomohid));
    }

    @Override
    public byte[] call(ICCardSlot cardSlot, ICCardType iccType, byte[] com, long timeout,
        TimeUnit timeUnit) {
        // A 10-second timeout becomes 13 seconds, and the same limit applies to every resend and
        // to the GET RESPONSE.
        int realTimeout = (int) timeUnit.toSeconds(timeout) + 3;
        byte[] req = com;
        byte stat;
        // The original class byte is kept so the GET RESPONSE can reuse its low bits.
        byte reqStat = req[0];
        byte resp[];
        logger.debug("=====Acme=req[0]===" + reqStat);
        ICCardRequest.ICCardResponse iccCardResponse = (ICCardRequest.ICCardResponse) executeWithTimeout(
            new ICCardRequest(cardSlot, iccType, req), realTimeout, TimeUnit.SECONDS);
        // Only a 6C status goes round the loop again; every other outcome returns.
        while (true){
            resp = iccCardResponse.getResponse();
            logger.debug("=====Acme====" + ISOUtils.hexString(resp));
            // A response shorter than two bytes has no status word and is returned unchanged.
            if (resp.length < 2) {
                return iccCardResponse.getResponse();
            }
            stat = (byte) (resp[resp.length - 2] & 0x00ff);
            if (stat == 0x6c) {
                // 6C: 用卡片返回的长度重发指令
                req[req.length - 1] = resp[resp.length - 1];
                logger.debug(
                    "=============6c====command===========Acme===" + ISOUtils.hexString(req));
                iccCardResponse = (ICCardRequest.ICCardResponse) executeWithTimeout(new ICCardRequest(cardSlot, iccType, req),
                    realTimeout, TimeUnit.SECONDS);
            } else {
                if (stat == 0x61) {
                        // 61: 用GET RESPONSE取剩余数据
                        byte reqBts[] = ISOUtils.hex2byte("00c0000000");
                        // Keeps only the two low bits of the original class byte, so 0x81 becomes
                        // 0x01.
                        reqBts[0] = (byte) (reqStat & 0x03);
                        logger.debug(
                            "=============61====command============Acme===" + reqBts[0]);
                        // Le is set to SW2, the count of bytes waiting: a reply ending 61 20 asks
                        // for 0x20 bytes.
                        reqBts[4] = resp[resp.length - 1];
                        logger.debug(
                            "=============61====command==============Acme===" + ISOUtils.hexString(reqBts));
                        // A single GET RESPONSE is sent, and its reply is returned without further
                        // status handling.
                        return ((ICCardRequest.ICCardResponse) executeWithTimeout(new ICCardRequest(cardSlot, iccType, reqBts),
                            realTimeout, TimeUnit.SECONDS)).getResponse();
                } 

                logger.debug(
                    "=============command===========Acme===" + ISOUtils.hexString(com));
                // Any other status, such as 90 00 or an error code, reaches the caller unchanged
                // along with its data.
                return iccCardResponse.getResponse();
            }
        }
    }

    @Override
    public Map<ICCardSlot, ICCardSlotState> checkSlotsState() {
        ICCardSlotStateQuery.ICCardSlotStateResponse iccCardSlotStateResponse = (ICCardSlotStateQuery.ICCardSlotStateResponse) execute(
            new ICCardSlotStateQuery());
        return iccCardSlotStateResponse.getSlotStates();
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_ICCARD;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public void powerOff(ICCardSlot cardSlot, ICCardType module) {
        execute(new ICCardSelectRequest(cardSlot, module));
    }

    @Override
    public byte[] powerOn(ICCardSlot cardSlot, ICCardType module) {
        ICCardPowerOnRequest.ICCardPowerOnResponse stat = (ICCardPowerOnRequest.ICCardPowerOnResponse) execute(
            new ICCardPowerOnRequest(cardSlot, module));
        // Returns the answer-to-reset bytes carried by the power-on response.
        return stat.getAtr();
    }

    @Override
    public void setICCardType(ICCardSlot cardSlot, ICCardType module) {
        execute(new ICCardConfigRequest(cardSlot, module));
    }

    @Override
    public void unbundling() {
        execute(new ICCardCommandRequest());
    }


}
