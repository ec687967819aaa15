/*
 * Starts a QPBOC transaction on the device. It builds a QpbocRequestPackage holding the
 * transaction type, currency, amount in minor units and a fixed list of tags to return, sends it
 * as an EmvTagDataRequest with the caller's timeout, and returns the parsed EmvTransInfo. The tag
 * list is computed once when the class loads and is shared by all instances. prepareRequest must
 * run before each execution, because the request field holds only the most recently built package.
 */
package com.newland.me.module.emv;

import com.newland.me.command.emv.EmvTagDataRequest;
import com.newland.me.command.emv.EmvTagDataRequest.EmvTagDataResponse;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.util.Dump;
import com.newland.mtypex.ConnectedDevice;
import com.newland.mtypex.ModuleBase;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

public class QpbocModuleImpl extends ModuleBase implements QPBOCModule {

    private static byte[] transContext;
    private static DeviceLogger logger = DeviceLoggerFactory.getLogger(QpbocModuleImpl.class);

    static {
        // This runs at class load. A DeviceRTException thrown by toTagBytes here would surface as
        // ExceptionInInitializerError on first use of the class.
        transContext = EmvModuleImpl.toTagBytes(EmvTransInfo.getRelativeTags(EmvTransInfo.class));
        logger.debug("trans context:" + Dump.getHexDump(transContext));
    }

    private QpbocRequestPackage request;

    public QpbocModuleImpl(ConnectedDevice connectedDevice) {
        super(connectedDevice);
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_QPBOC;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public EmvTransInfo startQPBOC(BigDecimal amount, long timeout, TimeUnit timeoutUnit) {
        // The short overload fixes the reference transaction type at 0 and the currency at 11.
        prepareRequest(0, 11, amount);
        return ((EmvTagDataResponse) executeWithTimeout(new EmvTagDataRequest(request), timeout, timeoutUnit))
                .getTransInfo();
    }

    @Override
    public EmvTransInfo startQPBOC(int referenceTransType, int currencyDef, BigDecimal amount, long timeout,
            TimeUnit timeoutUnit) {
        prepareRequest(referenceTransType, currencyDef, amount);
        return ((EmvTagDataResponse) executeWithTimeout(new EmvTagDataRequest(request), timeout, timeoutUnit))
                .getTransInfo();
    }

    /**
     * Each call replaces the previous package. With a null amount the amount field stays null.
     * Every package receives the same shared transContext array, not a copy.
     */
    private void prepareRequest(int transType, int currency, BigDecimal amount) {
        request = new QpbocRequestPackage();
        request.setTransType(transType);
        request.setCurrency(currency);
        if (amount != null) {
            request.setAmount(formatAmount(amount));
        }
        request.setData(transContext);
    }

    /**
     * Rounding to two decimals happens before scaling. For example, 12.345 becomes 12.35, then
     * 1235.00, and is returned as "1235". The limit allows at most 999999999999 minor units, so
     * 10000000000.00 (1000000000000) is rejected. BigInteger keeps the comparison free of long
     * overflow.
     */
    private String formatAmount(BigDecimal amt) {
        BigInteger iAmt = amt.setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal("100")).toBigInteger();
        if (iAmt.compareTo(BigInteger.valueOf(999999999999L)) > 0) {
            throw new IllegalArgumentException("amt out of range:" + iAmt);
        }
        return iAmt.toString();
    }
}
