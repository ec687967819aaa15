/*
 * Drives an EMV card transaction as a small state machine over EmvStep values, calling a subclass
 * kernel through executeStep and executeSecondIssuance. startTransaction builds the
 * EmvTransPackage on the caller's thread and then runs advanceStep on a new thread. After each
 * kernel step, a ResultDispatcher routes the result to the next step, to an online request, or to
 * completion. Every listener call runs on a fresh thread; an online flow resumes when the caller
 * invokes secondIssuance, and a transfer confirmation resumes through transferConfirm.
 * currentStep, transInfo and pbocPackage are shared between these threads, and finishEmv skips
 * finishKernel once the step is FINISHED.
 */
package com.newland.me.module.emv;

import com.newland.me.module.cardreader.CardReaderModule;
import com.newland.mtype.Device;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvTransferException;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.module.common.emv.ProcessEmvStepException;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractEmvController implements EmvTransController {

    /**
     * Read from the EMV module each time a transaction is prepared; it stays null until then.
     */
    private OnlinePinConfig onlinePinConfig;

    /**
     * Result codes compared against transInfo.getExecuteRslt(). RESULT_FALLBACK is handled only
     * after second issuance; in ResultDispatcher it falls into the unknown-code exception.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_DECLINED = 2;
    public static final int RESULT_ONLINE = 3;
    public static final int RESULT_FALLBACK = 4;
    public static final int RESULT_ABORT = 255;
    public static final int RESULT_RETRY = 254;

    /**
     * Kernel step codes written into the package through setPbocStep; only 0, 1, 4, 6 and 8 are
     * mapped from controller steps below.
     */
    public static final int PBOC_STEP_0 = 0;
    public static final int PBOC_STEP_1 = 1;
    public static final int PBOC_STEP_2 = 2;
    public static final int PBOC_STEP_3 = 3;
    public static final int PBOC_STEP_4 = 4;
    public static final int PBOC_STEP_5 = 5;
    public static final int PBOC_STEP_6 = 6;
    public static final int PBOC_STEP_7 = 7;
    public static final int PBOC_STEP_8 = 8;


    private static DeviceLogger LOGGER = DeviceLoggerFactory.getLogger(AbstractEmvController.class);

    // controller steps that are executed by the kernel, with the kernel's step code
    private static Map<EmvStep, Integer> STEP_TO_PBOC_STEP = new HashMap<EmvStep, Integer>();
    static {
        STEP_TO_PBOC_STEP.put(EmvStep.ICC_READY, PBOC_STEP_0);
        STEP_TO_PBOC_STEP.put(EmvStep.NC_READY, PBOC_STEP_1);
        STEP_TO_PBOC_STEP.put(EmvStep.CARD_DETECTED, PBOC_STEP_4);
        STEP_TO_PBOC_STEP.put(EmvStep.PROCESSING, PBOC_STEP_6);
        STEP_TO_PBOC_STEP.put(EmvStep.ONLINE, PBOC_STEP_8);
    }

    /**
     * The steps walked by nextStep. It defaults to START then PROCESSING unless a constructor
     * supplies another list.
     */
    private List<EmvStep> stepList = EmvStep.getProcessingSteps();

    /**
     * volatile so that getCurrentStep on another thread sees the latest step; the step objects
     * themselves also serve as lock monitors in the transition methods.
     */
    private volatile EmvStep currentStep = EmvStep.START;

    private EmvTransInfo transInfo;

    private EmvTransPackage pbocPackage;

    private SecondIssuanceRequest secondIssuanceRequest;

    /**
     * Set when a PROCESSING result asks to go online, so the following advanceStep moves to
     * CONFIRM_PENDING instead of FINISHED; it is cleared in startTransaction.
     */
    private boolean transferPending = false;

    /**
     * Steps with a custom handler that runs after the kernel; any step missing here gets a fresh
     * ResultDispatcher.
     */
    private final Map<EmvStep, StepAction> stepHandlers = new HashMap<EmvStep, StepAction>();

    private EmvControllerListener listener;

    private Device device;

    private CardReaderModule cardReaderModule;

    private interface StepAction {
        void handle();
    }

    protected AbstractEmvController(Device device, EmvControllerListener listener) {
        this.listener = listener;
        this.device = device;
        // The card reader module is looked up once here and later consulted for the last reader
        // types when the media type is chosen.
        this.cardReaderModule = ((CardReaderModule) device.getStandardModule(ModuleType.COMMON_CARDREADER));
        initStepHandlers();
    }

    protected AbstractEmvController(Device device, EmvControllerListener listener, List<EmvStep> stepList) {
        this.listener = listener;
        this.device = device;
        this.cardReaderModule = ((CardReaderModule) device.getStandardModule(ModuleType.COMMON_CARDREADER));
        this.stepList = stepList;
        initStepHandlers();
    }

    /**
     * Converts the amount to minor units as a digit string: it rounds to 2 decimals half up,
     * multiplies by 100 and drops any fraction. For example, 12.345 becomes 12.35 and then "1235".
     * Values above twelve nines throw IllegalArgumentException.
     */
    private String formatAmount(BigDecimal amount) {
        BigDecimal finalAmt = amount.setScale(2, RoundingMode.HALF_UP);
        finalAmt = finalAmt.multiply(new BigDecimal(100));
        long amt = finalAmt.toBigInteger().longValue();
 
        if (amt > 999999999999L) {
            throw new IllegalArgumentException("amt out of range:" + amt);
        }
 
        return Long.toString(amt);
    }

    private void notifyFallback(final EmvTransInfo info) {
        // Listener calls run on their own thread so the step thread is not blocked; an exception
        // from the listener is routed to handleError.
        runAsync(new Runnable() {

            @Override
            public void run() {
                try {
                    AbstractEmvController.this.listener.onFallback(info);
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
    }

    /**
     * Starts a new, unpooled thread on each call.
     */
    private void runAsync(Runnable r) {
        new Thread(r).start();
    }


    private void notifyFinished(final boolean success, final EmvTransInfo transInfo) {
        runAsync(new Runnable() {

            public void run() {
                try {
                    AbstractEmvController.this.listener.onEmvFinished(success, transInfo);
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, so an IllegalArgumentException from formatAmount or the
     * exception from getDefaultMediaType reaches the caller of startEmv rather than the listener.
     */
    private void prepareTransaction(int transType, int entryMode, BigDecimal amount, BigDecimal amountOther, boolean forceOnline) {
        pbocPackage = new EmvTransPackage();
 
        // If the last read used both readers, ICC wins because it is checked first; with neither,
        // the subclass default applies.
        if (isLastReaderType(ModuleType.COMMON_ICCARD))
            pbocPackage.setMediaType(EmvTransPackage.TYPE_ICC);
        else if (isLastReaderType(ModuleType.COMMON_NCCARD)) {
            pbocPackage.setMediaType(EmvTransPackage.TYPE_NC);
        } else {
            pbocPackage.setMediaType(getDefaultMediaType());
        }

        pbocPackage.setTransType(transType);
        pbocPackage.setEntryMode(entryMode);

        // A null amount leaves the package field unset rather than formatting zero.
        if (amount != null) {
            pbocPackage.setAmountAuthorized(formatAmount(amount));
        }
        if (amountOther != null)
            pbocPackage.setAmountOther(formatAmount(amountOther));
        pbocPackage.setForceOnline(forceOnline);
 
        this.onlinePinConfig = getEmvModule().getOnlinePinConfig();
    }

    private void notifyOnlineRequest(final EmvTransInfo info) {

        runAsync(new Runnable() {

            public void run() {
                try {
                    AbstractEmvController.this.listener.onRequestOnline(AbstractEmvController.this, info);
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });

    }

    private void notifyError(final Exception error) {
        runAsync(new Runnable() {

            public void run() {
                try {
                    LOGGER.info("publish emv error!", error);
                    AbstractEmvController.this.listener.onError(AbstractEmvController.this, error);
                } catch (Exception e) {
                    LOGGER.error("do listener onEmvError meeting error!", e);
                }
            }
        });
    }

    
    private void finishEmv(boolean success) {
        // Once the step is FINISHED, later calls return early, so finishKernel is not called again
        // for the same transaction.
        synchronized (this.currentStep) {
            if (this.currentStep == EmvStep.FINISHED)
                return;
            this.currentStep = EmvStep.FINISHED;
        }
        finishKernel(pbocPackage, success);
    }

    /**
     * Allowed only from PROCESSING. It records CONFIRM_PENDING before telling the listener, so a
     * secondIssuance call triggered by that listener finds the expected step.
     */
    private void startOnlineStep(EmvTransInfo info) throws Exception {
        synchronized (currentStep) {
            if (this.currentStep != EmvStep.PROCESSING) {
                throw new EmvTransferException("not accepted step:" + this.currentStep);
            }
            this.currentStep = EmvStep.CONFIRM_PENDING;
        }
        notifyOnlineRequest(info);
    }

    /**
     * NC_READY and ONLINE auto-accept a RESULT_NONE by asking the listener to confirm the
     * transfer.
     */
    private void initStepHandlers() {
        stepHandlers.put(EmvStep.NC_READY, new TransferConfirmStep());
        stepHandlers.put(EmvStep.ONLINE, new TransferConfirmStep());
    }
    

    /**
     * Routes the kernel result after a step. ONLINE in PROCESSING marks a pending transfer and
     * advances; DECLINED or ABORT completes with failure; SUCCESS in PROCESSING completes with
     * success; NONE advances or auto-accepts; RETRY aborts to fallback. Any other code, or SUCCESS
     * or ONLINE outside PROCESSING, throws, and advanceStep's catch turns that into handleError.
     */
    private class ResultDispatcher implements StepAction {

        private boolean isStopCode(int resultCode) {
            return resultCode == RESULT_RETRY;
        }

        public void handle() {

            // A missing result is reported as an error right here instead of being thrown, which
            // also finishes the kernel with failure.
            if ((AbstractEmvController.this.transInfo == null) || (AbstractEmvController.this.transInfo.getExecuteRslt() == null)) {
                AbstractEmvController.this.handleError(new ProcessEmvStepException(-1, "processing meet unknown rslt:" + (AbstractEmvController.this.transInfo == null ? "transInfo == null" : "processCode == null")));
                return;
            }

            final Integer rslt = AbstractEmvController.this.transInfo.getExecuteRslt();

            if ((AbstractEmvController.this.currentStep == EmvStep.PROCESSING) && (rslt.intValue() == RESULT_ONLINE)) {
                AbstractEmvController.this.transferPending = true;
                AbstractEmvController.this.advanceStep();
            } else if ((rslt.intValue() == RESULT_DECLINED) || (rslt.intValue() == RESULT_ABORT)) {
                AbstractEmvController.this.completeEmv(false);
            } else if ((AbstractEmvController.this.currentStep == EmvStep.PROCESSING) && (rslt.intValue() == RESULT_SUCCESS)) {
                AbstractEmvController.this.completeEmv(true);
            } else if (rslt.intValue() == RESULT_NONE) {
                // The auto-accept callback runs on a new thread, so the listener may call
                // transferConfirm, which re-enters advanceStep, without nesting inside this
                // handler.
                if (canAutoAccept(rslt.intValue())) {
                    runAsync(new Runnable() {

                        public void run() {
                            try {
                                AbstractEmvController.ResultDispatcher.this.onAutoAccept(rslt.intValue());
                            } catch (Exception e) {
                                handleError(e);
                            }
                        }
                    });
                } else {
                    // Without auto-accept, NONE moves on; from PROCESSING with no pending
                    // transfer, that ends as FINISHED with success.
                    AbstractEmvController.this.advanceStep();
                }
            } else if (isStopCode(rslt.intValue())) {
                AbstractEmvController.this.abortEmv();
            } else {
                throw new ProcessEmvStepException(rslt.intValue(), "unknown processingCode:" + rslt + ",currentStep:" + AbstractEmvController.this.currentStep);
            }
        }

        protected boolean canAutoAccept(int processingCode) {
            return false;
        }

        protected void onAutoAccept(int processingCode) {
        }
    }

    /**
     * Used for NC_READY and ONLINE: a NONE result waits for the listener's
     * onRequestTransferConfirm, which resumes the flow through transferConfirm.
     */
    private class TransferConfirmStep extends ResultDispatcher implements StepAction {
        private TransferConfirmStep() {
        }

        protected boolean canAutoAccept(int processingCode) {
            return true;
        }

        protected void onAutoAccept(int processingCode) {
            try {
                AbstractEmvController.this.listener.onRequestTransferConfirm(AbstractEmvController.this, AbstractEmvController.this.transInfo);
            } catch (Exception e) {
                handleError(e);
            }
        }
    }

    /**
     * Runs synchronously on the thread that reached it through advanceStep, usually the caller of
     * secondIssuance. It requires CONFIRM_PENDING, moves to SECOND_ISSUANCE, and then has the
     * subclass run second issuance with the stored request. SUCCESS completes with true; DECLINED,
     * ABORT and FALLBACK complete with false.
     */
    private void processSecondIssuance() {
        if (this.currentStep == null) {
            throw new EmvTransferException("not accepted step:" + this.currentStep);
        }
        synchronized (this.currentStep) {
            if (this.currentStep != EmvStep.CONFIRM_PENDING) {
                throw new EmvTransferException("not accepted step:" + this.currentStep);
            }
 
            this.currentStep = EmvStep.SECOND_ISSUANCE;
        }

        // This check comes after the step has already moved to SECOND_ISSUANCE; the exception is
        // thrown outside the try below and is handled by advanceStep's catch.
        if (this.secondIssuanceRequest == null) {
            throw new EmvTransferException("second issuance request should not be null!");
        }
        try {
            this.transInfo = executeSecondIssuance(this.pbocPackage, this.secondIssuanceRequest, this.transInfo);
            Integer processingCode = this.transInfo.getExecuteRslt();
            if (processingCode == null) {
                throw new ProcessEmvStepException(-1, "processing meet unknown rslt: processCode == null");
            }
            switch (processingCode) {
                case RESULT_SUCCESS:
                    completeEmv(true);
                    break;
                case RESULT_DECLINED:
                    completeEmv(false);
                    break;
                case RESULT_ABORT:
                    completeEmv(false);
                    break;
                case RESULT_FALLBACK:
                    completeEmv(false);
                    break;
                // Unknown codes are thrown here and caught just below, ending in handleError.
                default:
                    throw new ProcessEmvStepException(processingCode, "unknown processingCode:" + processingCode + ",currentStep:" + this.currentStep);
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Throws by default, so a transaction can start only after a reader has reported ICC or NC,
     * unless a subclass overrides this.
     */
    protected int getDefaultMediaType() {
        throw new EmvTransferException("should not start an emv transfer without mediatype!");
    }

    public abstract EmvTransInfo executeStep(EmvTransPackage paramEmvTransPackage, EmvTransInfo paramEmvTransInfo);

    protected abstract EmvTransInfo executeSecondIssuance(EmvTransPackage paramEmvTransPackage, SecondIssuanceRequest paramSecondIssuanceRequest, EmvTransInfo paramEmvTransInfo);

    /**
     * Resets subclass state and the shared fields before preparing the package. The first
     * advanceStep then runs on a new thread, so startEmv returns before any kernel step.
     */
    protected void startTransaction(final int transType, final int entryMode, final BigDecimal amount, final BigDecimal amountOther, final boolean forceOnline) {
        resetState();
        this.currentStep = EmvStep.START;
        this.transInfo = null;
        this.transferPending = false;
        prepareTransaction(transType, entryMode, amount, amountOther, forceOnline);
        new Thread(new Runnable() {
            public void run() {
                advanceStep();
            }
        }).start();
    }

    protected abstract void finishKernel(EmvTransPackage paramEmvTransPackage, boolean paramBoolean);

    /**
     * Finishes the kernel with failure, logs any failure of that call, and in every case publishes
     * the original error to the listener.
     */
    protected void handleError(Exception error) {
        try {
            finishEmv(false);
        } catch(Exception e) {
            LOGGER.error("invoke emv finish command failed!", e);
        } finally {
            notifyError(error);
        }
    }

    /**
     * notifyFinished runs in the finally block, so the listener gets onEmvFinished even when
     * finishEmv threw and handleError has already reported the error.
     */
    protected void completeEmv(boolean success) {
        try {
            finishEmv(success);
        } catch(Exception e) {
            handleError(e);
        } finally {
            notifyFinished(success, transInfo);
        }
    }

    /**
     * A linear scan of the reader module's last reader types; a null array yields false.
     */
    protected boolean isLastReaderType(ModuleType moduleType) {
        boolean rslt = false;
        ModuleType[] lastReaderTypes = cardReaderModule.getLastReaderTypes();
        if (lastReaderTypes != null) {
            for (ModuleType mt : lastReaderTypes) {
                if (moduleType == mt) {
                    rslt = true;
                    break;
                }
            }
        }

        return rslt;
    }

    /**
     * Works out the next step under the current step's monitor, then acts on it outside the lock.
     * From PROCESSING it goes to CONFIRM_PENDING or FINISHED depending on transferPending, from
     * CONFIRM_PENDING to SECOND_ISSUANCE, and otherwise to the next entry in stepList. With the
     * default list, START leads to PROCESSING (kernel step 6). An ONLINE result there sets the
     * pending flag, the next call moves to CONFIRM_PENDING, and secondIssuance then reaches
     * SECOND_ISSUANCE.
     */
    protected void advanceStep() {
        try {
            if (currentStep == null) {
                throw new EmvTransferException("current step should not be null!");
            }

            EmvStep next = null;
            synchronized (currentStep) {
                // Calls made after FINISHED are ignored, so a late confirm or callback cannot
                // restart a finished transaction.
                if (currentStep == EmvStep.FINISHED) {
                    return;
                }
                if (currentStep == EmvStep.PROCESSING) {
                    if (this.transferPending) {
                        next = EmvStep.CONFIRM_PENDING;
                    } else {
                        next = EmvStep.FINISHED;
                    }
                } else if (currentStep == EmvStep.CONFIRM_PENDING) {
                    next = EmvStep.SECOND_ISSUANCE;
                } else {
                    next = currentStep.nextStep(this.stepList);
                    // Set under the lock before the lookups so the pboc step and the handler
                    // belong to the step about to run.
                    if (next != null && next != EmvStep.CONFIRM_PENDING && next != EmvStep.SECOND_ISSUANCE && next != EmvStep.FINISHED) {
                        this.currentStep = next;
                    }
                }
            }

            // Reaching the end of stepList counts as success; for example, NC_READY in the NC list
            // has no successor.
            if (next == null) {
                completeEmv(true);
            } else if ((next == EmvStep.CONFIRM_PENDING)) {

                startOnlineStep(transInfo);
            } else if (next == EmvStep.SECOND_ISSUANCE) {
                processSecondIssuance();
            } else if (next == EmvStep.FINISHED) {
                completeEmv(true);
            } else {

                // Looks up the step just stored, so a step absent from STEP_TO_PBOC_STEP stops the
                // transaction with an error.
                Integer pbocStep = STEP_TO_PBOC_STEP.get(this.currentStep);
                if (pbocStep == null) {
                    throw new EmvTransferException("unknown step translate to pboc step:" + next);
                }
                this.pbocPackage.setPbocStep(pbocStep.intValue());
                // A fresh EmvTransInfo is made only for the first kernel step; later steps pass in
                // and replace the one the kernel returned.
                if (this.transInfo == null) {
                    this.transInfo = new EmvTransInfo();
                }
                this.transInfo = executeStep(pbocPackage, transInfo);
                // If the transaction was finished meanwhile, for example by cancelEmv on another
                // thread, the kernel result is dropped.
                if (this.currentStep == EmvStep.FINISHED) {
                    return;
                }

                StepAction stepAction = this.stepHandlers.get(this.currentStep);
                StepAction dispatcher = (stepAction == null) ? new ResultDispatcher() : stepAction;
                dispatcher.handle();
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Finishes with failure and then reports fallback, rather than finish, to the listener.
     */
    protected void abortEmv() {
        try {
            finishEmv(false);
        } catch(Exception e) {
            handleError(e);
        } finally {
            notifyFallback(transInfo);
        }
    }

    public void cancelEmv() {
        cancelEmv(false);
    }

    /**
     * Cancelling goes through completeEmv, so the kernel is finished and the listener receives
     * onEmvFinished with the given flag.
     */
    public void cancelEmv(boolean success) {
        completeEmv(success);
    }

    protected abstract void resetState();

    public List<EmvStep> getStepList() {
        return this.stepList;
    }

    public EmvStep getCurrentStep() {
        return this.currentStep;
    }

    public boolean isTransferPending() {
        return this.transferPending;
    }

    public EmvTransInfo getTransInfo() {
        return this.transInfo;
    }

    public EmvTransPackage getPbocPackage() {
        return this.pbocPackage;
    }

    public SecondIssuanceRequest getSecondIssuanceRequest() {
        return this.secondIssuanceRequest;
    }

    public EmvControllerListener getListener() {
        return this.listener;
    }

    public Device getDevice() {
        return this.device;
    }

    protected abstract AbstractEmvModule getEmvModule();

    public OnlinePinConfig getOnlinePinConfig() {
        return this.onlinePinConfig;
    }

    /**
     * Stores the request, then advances on this thread. When the controller is in CONFIRM_PENDING,
     * this runs second issuance, so the returned transInfo already holds its result.
     */
    @Override
    public EmvTransInfo secondIssuance(SecondIssuanceRequest request) {
        this.secondIssuanceRequest = request;
        advanceStep();
        return this.transInfo;
    }

    @Override
    public void selectApplication(byte[] bytes) {

    }

    @Override
    public void sendPinInputResult(int i, byte[] bytes) {

    }

    @Override
    public void startEmv(int transType, int entryMode, BigDecimal amount, boolean forceOnline) {
        startTransaction(transType, entryMode, amount, null, forceOnline);
    }

    @Override
    public void startEmv(BigDecimal amount, BigDecimal amountOther, boolean forceOnline) {
        // A positive other amount selects transType 4 with that amount; zero, a negative value or
        // null selects transType 0 with none. Both use entryMode 1. For example, 0.00 compares
        // equal to zero and takes the second branch.
        if (amountOther != null && amountOther.compareTo(new BigDecimal("0.00")) > 0) {
            startTransaction(4, 1, amount, amountOther, forceOnline);
        } else {
            startTransaction(0, 1, amount, null, forceOnline);
        }
    }

    /**
     * true resumes the flow with advanceStep on the caller's thread; false completes the
     * transaction with failure.
     */
    public void transferConfirm(boolean confirmed) {
        if (confirmed) {
            advanceStep();
        } else {
            completeEmv(false);
        }
    }
}
