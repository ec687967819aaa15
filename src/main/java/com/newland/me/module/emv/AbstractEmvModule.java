/*
 * Base for EMV modules: subclasses create the transaction controllers, while this class holds the
 * online PIN configuration and offers a blocking way to read card account data. getAccountInfo
 * starts a zero-amount transaction that is not forced online, using a private listener, and waits
 * on it for at most 48 seconds. The listener auto-confirms transfer requests, stores the card
 * details on finish, and records errors or fallback. The waiting thread then picks its result from
 * those fields.
 */
package com.newland.me.module.emv;

import android.content.Context;

import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTagRef;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvTransferException;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtypex.ConnectedDevice;
import com.newland.mtypex.ModuleBase;
import com.newland.mtypex.codec.emv.tag.DefaultEmvPackageCodec;
import com.newland.mtypex.emv.EmvPackageCodec;

import java.math.BigDecimal;
import java.util.Set;

public abstract class AbstractEmvModule extends ModuleBase implements EmvModule {

    /**
     * Shared codec whose tag table answers getSystemSupportTagRef.
     */
    static final EmvPackageCodec tagRefs = new DefaultEmvPackageCodec();

    protected final static int TIMEOUT_MS = 48000;

    /**
     * volatile because it is set through setOnlinePinConfig and read by a controller when it
     * prepares a transaction, possibly on another thread.
     */
    private volatile OnlinePinConfig onlinePinConfig;

    public AbstractEmvModule(ConnectedDevice connDevice) {
        super(connDevice);
    }

    protected abstract EmvTransController createController(EmvControllerListener listener);

    OnlinePinConfig getOnlinePinConfig() {
        return this.onlinePinConfig;
    }

    public void initEmvModule(Context arg0) {

    }

    @Override
    public void setOnlinePinConfig(OnlinePinConfig config) {
        this.onlinePinConfig = config;
    }

    private class BlockingEmvListener implements EmvControllerListener {
        private Object lock;
        /**
         * Holds the success flag passed to onEmvFinished, not just whether it was called; a finish
         * reported as unsuccessful leaves it false.
         */
        private boolean finished = false;
        private Throwable error;
        private EmvCardInfo cardInfo;

        private BlockingEmvListener() {
            this.lock = new Object();
        }

        /**
         * Returns once a callback has reported or after 48 s, whichever comes first. The caller tells the
         * outcomes apart only through finished and error.
         */
        void awaitResult() throws InterruptedException {
            synchronized (this.lock) {
                long deadline = System.currentTimeMillis() + 48000;
                while (this.cardInfo == null && this.error == null) {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) {
                        break;
                    }
                    this.lock.wait(left);
                }
            }
        }

        public void onEmvFinished(boolean success, EmvTransInfo transInfo) throws Exception {
            synchronized (this.lock) {
                this.finished = success;
                // Setting cardInfo is what ends the wait loop, whatever the success flag.
                this.cardInfo = new EmvCardInfo(transInfo.getCardNo(), transInfo.getInterface_device_serial_number(), transInfo.getCardSequenceNumber(), transInfo.getCardExpirationDate());
                this.lock.notify();
            }
        }

        public void onError(EmvTransController arg0, Exception e) {
            synchronized (this.lock) {
                this.error = e;
                this.lock.notify();
            }
        }

        public void onFallback(EmvTransInfo arg0) throws Exception {
            synchronized (this.lock) {
                // Fallback is turned into an error so that getAccountInfo throws instead of
                // returning.
                this.error = new EmvTransferException("transfer to fallback");
                this.lock.notify();
            }
        }

        public void onRequestOnline(EmvTransController arg0, EmvTransInfo arg1) throws Exception {
        }

        public void onRequestPinEntry(EmvTransController arg0, EmvTransInfo arg1) throws Exception {
        }

        public void onRequestSelectApplication(EmvTransController arg0, EmvTransInfo arg1) throws Exception {
        }

        public void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo arg1) throws Exception {
            // Confirms at once, so the flow continues without outside input.
            controller.transferConfirm(true);
        }
    }

    @Override
    public EmvCardInfo getAccountInfo(Set<Integer> tags) {
        AbstractEmvModule.BlockingEmvListener listener = new AbstractEmvModule.BlockingEmvListener();
        // The transaction runs with a zero amount, no other amount and no forced online.
        createController(listener).startEmv(new BigDecimal("0.00"), null, false);
        EmvCardInfo rslt = null;
        try {
            listener.awaitResult();
        } catch (InterruptedException localInterruptedException) {
        }
        // Card info is returned only on success. An error is rethrown as an EmvTransferException,
        // with any other exception wrapped in one; a timeout or an unsuccessful finish yields
        // null.
        if (listener.finished) {
            rslt = listener.cardInfo;
        } else if (listener.error != null) {
            if (!(listener.error instanceof EmvTransferException)) {
                throw new EmvTransferException("failed to get acct info!", listener.error);
            }
            throw ((EmvTransferException) listener.error);
        }

        return rslt;
    }

    public EmvTagRef getSystemSupportTagRef(int pbocTag) {
        return (EmvTagRef) tagRefs.getTagRefs().get(pbocTag);
    }
}
