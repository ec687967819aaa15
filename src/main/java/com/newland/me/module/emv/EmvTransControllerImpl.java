/*
 * Binds an EMV transaction controller to a device and hands its step execution and tag queries to
 * the device's standard COMMON_EMV module. getEmvModule looks the module up on every call rather
 * than caching it. initStepHandlers narrows that module to EmvModuleImpl so that the
 * package-private transact, fetchCardInfo and fetchTransInfo are reachable. Both constructors pass
 * the listener, and optionally a step list, to AbstractEmvController.
 */
package com.newland.me.module.emv;

import com.newland.mtype.Device;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Set;

public class EmvTransControllerImpl extends AbstractEmvController implements EmvTransController {

    public EmvTransControllerImpl(Device device, EmvControllerListener listener) {
        super(device, listener);
    }

    /**
     * The step list decides which steps the base controller runs. EmvModuleImpl supplies either
     * the NC steps or the processing steps.
     */
    public EmvTransControllerImpl(Device device, EmvControllerListener listener, List<EmvStep> processingSteps) {
        super(device, listener, processingSteps);
    }

    @Override
    protected void resetState() {

    }

    @Override
    protected void finishKernel(EmvTransPackage request, boolean success) {

    }

    @Override
    protected AbstractEmvModule getEmvModule() {
        return (AbstractEmvModule) getDevice().getStandardModule(ModuleType.COMMON_EMV);
    }

    /**
     * The cast throws ClassCastException if the registered COMMON_EMV module is an
     * AbstractEmvModule other than EmvModuleImpl.
     */
    private EmvModuleImpl initStepHandlers() {
        return (EmvModuleImpl) getEmvModule();
    }

    @Override
    protected EmvTransInfo executeSecondIssuance(EmvTransPackage request,
            SecondIssuanceRequest secondIssuance, EmvTransInfo prepareInfo) {
        return null;
    }

    @Override
    public EmvTransInfo executeStep(EmvTransPackage request, EmvTransInfo prepareInfo) {
        // The whole transaction package is sent as one data request, subject to the module's fixed
        // 48-second timeout.
        return initStepHandlers().transact(request, prepareInfo);
    }

    @Override
    public EmvCardInfo getCardInfo(Set<Integer> cardInfoNeeded) {
        return initStepHandlers().fetchCardInfo(cardInfoNeeded);
    }

    @Override
    public EmvTransInfo getTransferInfo(Set<Integer> transInfoNeeded) {
        return initStepHandlers().fetchTransInfo(transInfoNeeded);
    }

    private String formatAmount(BigDecimal amt) {
        long iAmt = amt.setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal("100")).toBigInteger().longValue();
        if (iAmt > 999999999999L) {
            throw new IllegalArgumentException("amt out of range:" + iAmt);
        }
        return Long.toString(iAmt);
    }

    private byte[] buildPinConfig(OnlinePinConfig onlinePinConfig) {
        return new byte[0];
    }
}
