/*
 * Drives an EMV kernel on a connected device by turning AID, CA public key and terminal-parameter
 * calls into command requests run through the inherited execute. The package-private transact,
 * fetchTransInfo and fetchCardInfo are the device-side steps that EmvTransControllerImpl calls
 * during a transaction. Each of them sends one request with a fixed 48000 ms timeout and unwraps
 * the typed response into an EmvTransInfo or EmvCardInfo. The static toTagBytes encoding is shared
 * with QpbocModuleImpl, which uses it to build its list of requested tags once.
 */
package com.newland.me.module.emv;

import com.newland.me.command.emv.AidRequest;
import com.newland.me.command.emv.CapkRequest;
import com.newland.me.command.emv.EmvEndStateRequest;
import com.newland.me.command.emv.EmvSecondIssuanceRequest;
import com.newland.me.command.emv.EmvSecondIssuanceRequest.EmvSecondIssuanceResponse;
import com.newland.me.command.emv.EmvTerminalConfigRequest;
import com.newland.me.command.emv.EmvTransDataRequest;
import com.newland.me.command.emv.EmvTransDataRequest.EmvTransDataResponse;
import com.newland.me.command.emv.EmvTransTagsRequest;
import com.newland.me.command.emv.EmvTransTagsRequest.EmvTransTagsResponse;
import com.newland.me.module.emv.level2.PbocTransLog;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTagRef;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.ConnectedDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EmvModuleImpl extends AbstractEmvModule implements EmvModule {

    public EmvModuleImpl(ConnectedDevice connectedDevice) {
        super(connectedDevice);
    }

    /**
     * The controller is bound to the owning device with the step list from EmvStep.getNcSteps().
     * getEmvTransController instead passes EmvStep.getProcessingSteps(), so the two entry points
     * give controllers that run different step lists.
     */
    @Override
    protected EmvTransController createController(EmvControllerListener emvControllerListener) {
        return new EmvTransControllerImpl(getOwner(), emvControllerListener, EmvStep.getNcSteps());
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_EMV;
    }


    /**
     * Any exception, whether from building the request or from executing it on the device, is
     * swallowed and reported as false, so the caller learns only that the command did not
     * complete. The other boolean command methods below follow the same pattern.
     */
    @Override
    public boolean addAID(AIDConfig aidConfig) {
        try {
            execute(AidRequest.addAid(aidConfig));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean addAIDWithDataSource(byte[] data) {
        return false;
    }

    @Override
    public boolean addCAPublicKey(byte[] rid, CAPublicKey publicKey) {
        try {
            execute(CapkRequest.addCapk(rid, publicKey));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean addCAPublicKeyWithDataSource(byte[] data) {
        return false;
    }

    @Override
    public CAPublicKey fetchSpecifiedCAPublicKey(byte[] rid, int publicKeyIndex) {
        return null;
    }

    @Override
    public AIDConfig fetchSpecifiedAID(byte[] aid) {
        return null;
    }

    @Override
    public boolean clearAllAID() {
        try {
            execute(AidRequest.clearAll());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean clearAllCAPublicKey() {
        return false;
    }


    /**
     * Only the keys stored under the given RID are cleared, through a single clearByRid command.
     */
    @Override
    public boolean clearAllCAPublicKey(byte[] rid) {
        try {
            execute(CapkRequest.clearByRid(rid));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean clearCAPublicKeyByRid(byte[] rid) {
        return false;
    }

    @Override
    public boolean deleteAID(byte[] aid) {
        try {
            execute(AidRequest.delAid(aid));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A CA public key is identified by its RID together with its index, so the same index under
     * another RID is left untouched.
     */
    @Override
    public boolean deleteCAPublicKey(byte[] rid, int publicKeyIndex) {
        try {
            execute(CapkRequest.delCapk(rid, publicKeyIndex));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean setTrmnlParams(TerminalConfig trmnlParams) {
        try {
            execute(new EmvTerminalConfigRequest(trmnlParams));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each tag is converted with ISOUtils.intToBytes(tag, true) and written back to back with no
     * separator, in the set's iteration order. An empty set yields an empty array. The checked
     * IOException from write is rethrown as the unchecked DeviceRTException with code -100, so
     * callers such as static initializers need no try block.
     */
    static byte[] toTagBytes(Set<Integer> tags) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        for (Integer tag : tags) {
            byte[] tagBytes = ISOUtils.intToBytes(tag, true);
            try {
                os.write(tagBytes);
            } catch (IOException e) {
                throw new DeviceRTException(-100, "init trans context required tag failed!");
            }
        }
        return os.toByteArray();
    }

    /**
     * The timeout value is passed in milliseconds.
     */
    EmvTransInfo transact(EmvTransPackage request, EmvTransInfo prepareInfo) {
        // 48000 ms gives the device 48 seconds. If executeWithTimeout returns a response of
        // another type, the cast throws ClassCastException.
        long timeout = 48000L;
        EmvTransDataResponse response = (EmvTransDataResponse) executeWithTimeout(new EmvTransDataRequest(request),
                timeout, TimeUnit.MILLISECONDS);
        return response.getTransInfo();
    }

    EmvTransInfo secondIssuance(SecondIssuanceRequest secondIssuance, EmvTransInfo prepareInfo) {
        long timeout = 48000L;
        EmvSecondIssuanceResponse response = (EmvSecondIssuanceResponse) executeWithTimeout(
                new EmvSecondIssuanceRequest(secondIssuance), timeout, TimeUnit.MILLISECONDS);
        return response.getTransInfo();
    }

    /**
     * The caller's tags are merged with the tags EmvTransInfo itself relates to, so the response
     * always carries enough data to fill that object. Copying into a fresh HashSet leaves the
     * caller's set unchanged and sends a tag only once. For example, if the caller asks for a tag
     * that is already a relative tag, it is requested a single time.
     */
    EmvTransInfo fetchTransInfo(Set<Integer> transInfoNeeded) {
        long timeout = 48000L;
        Set<Integer> fetchTags = new HashSet<Integer>();
        fetchTags.addAll(transInfoNeeded);
        fetchTags.addAll(new EmvTransInfo().getRelativeTags());
        EmvTransTagsResponse response = (EmvTransTagsResponse) executeWithTimeout(
                new EmvTransTagsRequest(toTagBytes(fetchTags)), timeout, TimeUnit.MILLISECONDS);
        return response.getTransInfo();
    }

    /**
     * This works like fetchTransInfo, but the extra tags come from the static
     * EmvCardInfo.getRelativeTags(EmvCardInfo.class), and the card view of the response is
     * returned.
     */
    EmvCardInfo fetchCardInfo(Set<Integer> cardInfoNeeded) {
        long timeout = 48000L;
        Set<Integer> fetchTags = new HashSet<Integer>();
        fetchTags.addAll(cardInfoNeeded);
        fetchTags.addAll(EmvCardInfo.getRelativeTags(EmvCardInfo.class));
        EmvTransTagsResponse response = (EmvTransTagsResponse) executeWithTimeout(
                new EmvTransTagsRequest(toTagBytes(fetchTags)), timeout, TimeUnit.MILLISECONDS);
        return response.getCardInfo();
    }

    @Override
    public List<PbocTransLog> fetchPbocLog(EmvControllerListener controllerListener) {
        return null;
    }

    /**
     * The int tag is autoboxed as the key into the registry's map, and the result is cast to
     * EmvTagRef.
     */
    @Override
    public EmvTagRef getSystemSupportTagRef(int tag) {
        return (EmvTagRef) EmvTagRefRegistry.getTagRefs().get(tag);
    }

    @Override
    public EmvTransController getEmvTransController(EmvControllerListener emvControllerListener) {
        return new EmvTransControllerImpl(getOwner(), emvControllerListener, EmvStep.getProcessingSteps());
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    /**
     * Unlike the boolean command methods, this sends EmvEndStateRequest without a try block, so
     * any failure propagates to the caller.
     */
    void setCtrlFlag(boolean flag) {
        execute(new EmvEndStateRequest(flag));
    }
}
