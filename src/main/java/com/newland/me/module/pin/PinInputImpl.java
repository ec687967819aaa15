/*
 * Runs PIN entry on the device in two ways. startPinInput blocks until the PinInputPacket response
 * arrives. startPinInputWithNonBlock executes the packet asynchronously and converts the result
 * into a PinInputEvent for the listener. Both send the timeout to the device as a single byte of
 * seconds and wait locally 3 seconds longer. currentRequest remembers the last asynchronous packet
 * so that cancelPinInput can cancel it once.
 */
package com.newland.me.module.pin;

import com.newland.me.pin.PinInputPacket;
import com.newland.me.pin.PinInputPacket.PinInputResponse;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinInputRespKey;
import com.newland.mtype.module.common.pin.PinInputResult;
import com.newland.mtypex.ConnectedDevice;
import com.newland.mtypex.DeviceOperations;
import com.newland.mtypex.ModuleBase;
import com.newland.mtypex.command.CommandResult;

import java.util.concurrent.TimeUnit;

public class PinInputImpl extends ModuleBase implements PinInput {

    private PinInputPacket currentRequest;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(PinInputImpl.class);

    public PinInputImpl(ConnectedDevice connectedDevice) {
        super(connectedDevice);
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_PININPUT;
    }

    @Override
    public PinInputResult startPinInput(int inputLenLimit, long timeout, TimeUnit unit) {
        // The timeout is truncated to whole seconds, so 1500 ms becomes 1. Only the low 8 bits go
        // into the packet byte. For example, 60 s is sent as 60 while the local wait is 63 s,
        // leaving margin for the device's own reply.
        long timeout0 = unit.toSeconds(timeout);
        PinInputResponse rsp = (PinInputResponse) executeWithTimeout(
                new PinInputPacket(inputLenLimit, (byte) (timeout0 & 0xff)), timeout0 + 3, TimeUnit.SECONDS);
        // A null response is treated as a timeout rather than as a cancel.
        if (rsp == null) {
            throw new ProcessTimeoutException("response is null!");
        }
        // Any result key other than ENSURE is mapped to a user-cancel result.
        if (rsp.getResultKey() == PinInputRespKey.ENSURE) {
            return PinInputResult.getSuccessRslt(rsp.getRandomNum(), rsp.getEncryptLen(), rsp.getPinBlock());
        } else {
            // 用户取消
            return PinInputResult.getUserCanceledRslt();
        }
    }

    @Override
    public void startPinInputWithNonBlock(final int inputLenLimit, long timeout, TimeUnit unit,
            DeviceEventListener<PinInputEvent> listener) {
        int timeout0 = (int) unit.toSeconds(timeout);
        PinInputPacket request = new PinInputPacket(inputLenLimit, (byte) (timeout0 & 0xff));
        executeAsync(request, timeout0 + 3, TimeUnit.SECONDS, listener,
                new DeviceOperations.ResultConverter() {
                    // Every outcome becomes an event rather than an exception. A null response or
                    // a CANCEL key gives an empty PinInputEvent. Any other key gives a success
                    // event built from encrypted length, PIN block and random number, in that
                    // order, which differs from the blocking path's argument order. Exceptions
                    // from processResult are wrapped in the event.
                    public PinInputEvent toPinInputEvent(CommandResult commandResult) {
                        PinInputEvent retEvent = null;
                        try {
                            PinInputResponse rsp =
                                    (PinInputResponse) processResult(commandResult);
                            if (rsp == null) {
                                retEvent = new PinInputEvent();
                            } else {
                                Enum<?> key = rsp.getResultKey();
                                if (PinInputRespKey.CANCEL == key) {
                                    logger.debug("user cancel input:return code:" + rsp.getResultKey());
                                    retEvent = new PinInputEvent();
                                } else {
                                    retEvent = new PinInputEvent(rsp.getEncryptLen(), rsp.getPinBlock(),
                                            rsp.getRandomNum());
                                }
                            }
                        } catch (Exception e) {
                            retEvent = new PinInputEvent(e);
                        }
                        return retEvent;
                    }

                    @Override
                    public DeviceEvent convert(CommandResult commandResult) {
                        return toPinInputEvent(commandResult);
                    }
                });
        // The field is set only after executeAsync returns, so a cancelPinInput call that races
        // the start finds the previous request or none.
        currentRequest = request;
    }

    @Override
    public void cancelPinInput() {
        // The field is cleared before cancel is called, so a second call does nothing. The
        // blocking startPinInput never sets this field, so this method cannot stop blocking input.
        if (null != currentRequest) {
            PinInputPacket request = currentRequest;
            currentRequest = null;
            request.cancel();
        }
    }

    @Override
    public boolean isStandardModule() {
        return false;
    }
}
