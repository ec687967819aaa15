/*
 * Moves RemoteMsg beans to and from the device as TLV data, matching bean fields to tags through
 * RMsgDeclareField annotations. On the push path, packRemoteMsg reads the annotated fields of
 * RemoteMsg by reflection and appends their string values by tag, and pushRemoteMsg sends the
 * bytes in a RemotePushMessage. On the reply path, encodeTags turns the requested tag set into
 * bytes for a RemoteReplyMessage. unpackTlv then builds a fresh bean and fills it through the
 * tag-to-field map from mapFieldsByTag.
 */
package com.newland.me.module.remotemsg;

import com.newland.me.remote.RemotePushMessage;
import com.newland.me.remote.RemoteReplyMessage;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.healthmanage.AbstractTlvPackage;
import com.newland.mtype.module.common.healthmanage.BeanUtils;
import com.newland.mtype.module.common.healthmanage.DeclareField;
import com.newland.mtype.module.common.remotemsg.RMsgDeclareField;
import com.newland.mtype.module.common.remotemsg.RemoteMsg;
import com.newland.mtype.module.common.remotemsg.RemoteMsgManage;
import com.newland.mtype.tlv.TLVMsg;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.ConnectedDevice;
import com.newland.mtypex.ModuleBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RemoteMsgManager extends ModuleBase implements RemoteMsgManage {
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(RemoteMsgManager.class);

    public RemoteMsgManager(ConnectedDevice connectedDevice) {
        super(connectedDevice);
    }

    /**
     * Concatenates ISOUtils.intToBytes(tag, true) for each tag, in the set's iteration order. An
     * empty set gives an empty array. Any IOException from the stream becomes DeviceRTException
     * -100.
     */
    static byte[] encodeTags(Set<Integer> requiredTags) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (int tag : requiredTags) {
            byte[] tmpTag = ISOUtils.intToBytes(tag, true);
            try {
                baos.write(tmpTag);
            } catch (IOException e) {
                throw new DeviceRTException(-100, "init trans context required tag failed!");
            }
        }
        return baos.toByteArray();
    }

    /**
     * The no-argument constructor is made accessible first, so a private one is also accepted; if
     * creation fails, the code throws DeviceRTException -105. Every received tag is logged, and
     * tags with no mapped field are skipped. Each match is assigned with receiveData.getString, so
     * mapped fields have to be String-typed. An assignment that fails is logged as a warning and
     * does not stop the remaining tags.
     */
    public <T extends AbstractTlvPackage> T unpackTlv(byte[] tlvBuff, Class<T> unpackBeanClass) {
        Map<Integer, Field> tagMap = mapFieldsByTag(unpackBeanClass);
        AbstractTlvPackage unpacked;
        try {
            Constructor<T> dtor = unpackBeanClass.getDeclaredConstructor();
            dtor.setAccessible(true);
            unpacked = dtor.newInstance();
        } catch (Exception e) {
            throw new DeviceRTException(-105, "failed to create new instance of:" + unpackBeanClass.getName(), e);
        }

        TLVPackage receiveData = ISOUtils.newTlvPackage();
        receiveData.unpack(tlvBuff);
        Enumeration receiveTags = receiveData.elements();
        while (receiveTags.hasMoreElements()) {
            final int tag = ((TLVMsg) receiveTags.nextElement()).getTag();
            logger.info("tag [" + Integer.toHexString(tag) + "] set into extenal!");
            Field field = tagMap.get(tag);
            if (field != null) {
                try {
                    field.set(unpacked, receiveData.getString(tag));
                } catch (Exception e) {
                    logger.warn("unpack field failed!" + field.getName()
                            + " at " + unpackBeanClass.getName());
                }
            }
        }
        return (T) unpacked;
    }

    /**
     * Every declared field is read for its RMsgDeclareField tag without a null check, so each
     * field of the class is expected to carry that annotation. If two fields share a tag, the one
     * iterated later replaces the earlier one in the map.
     */
    public Map<Integer, Field> mapFieldsByTag(Class<? extends AbstractTlvPackage> unpackBeanClass) {
        Map<Integer, Field> ret = new HashMap<Integer, Field>();
        Field[] fields = unpackBeanClass.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            ret.put(field.getAnnotation(RMsgDeclareField.class).tag(), field);
        }
        return ret;
    }

    /**
     * Reads the fields declared on RemoteMsg itself, whatever the runtime class of msg is. Fields
     * without the annotation, null values and values that are blank after trim are skipped. Any
     * non-String value throws. Every exception inside the try, including the length and type
     * errors, is rethrown wrapped in a RuntimeException.
     */
    public byte[] packRemoteMsg(RemoteMsg msg) {
        TLVPackage tlvPackage = ISOUtils.newTlvPackage();

        try {
            Field[] declaredFields = RemoteMsg.class.getDeclaredFields();
            for (Field field : declaredFields) {
                RMsgDeclareField annotation = field.getAnnotation(RMsgDeclareField.class);
                if (annotation != null) {
                    final int tag = annotation.tag();
                    Object val = BeanUtils.forceGetProperty(msg, field.getName());
                    if (val != null) {
                        String loading;
                        if (val instanceof String) {
                            loading = val.toString();
                            if (loading.trim().equals("")) {
                                continue;
                            } else if (loading.length() > annotation.maxLength()) {
                                throw new DeviceRTException(-105, "tag:" + tag + ", scope len is bigger!" +
                                        "expected:[" + annotation.maxLength()
                                        + "],but is:" + loading.length());
                            } else {
                                // A fixLength of -1 or less means no fixed length. Otherwise a
                                // shorter value is left-padded with '0': fixLength 6 turns "123"
                                // into "000123". Values already at or over fixLength are appended
                                // unchanged, with only the maxLength check above bounding them.
                                if (annotation.fixLength() > -1) {
                                    if (loading.length() < annotation.fixLength()) {
                                        loading = ISOUtils.padleft(loading, annotation.fixLength(), '0');
                                        tlvPackage.append(annotation.tag(), loading);
                                    } else {
                                        tlvPackage.append(annotation.tag(), loading);
                                    }
                                } else {
                                    tlvPackage.append(annotation.tag(), loading);
                                }
                            }
                        } else {
                            throw new UnsupportedOperationException("unknow data type!");
                        }
                    }
                }
            }

            return tlvPackage.pack();
        } catch (Exception e) {
            throw new RuntimeException("failed to packup !", e);
        }
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_REMOTEMSGMANAGE;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public void pushRemoteMsg(RemoteMsg remoteMsg) {
        byte[] data = packRemoteMsg(remoteMsg);

        // The reply is cast to RemotePushMessageBody but nothing is read from it, so the method
        // returns no device data.
        RemotePushMessage.RemotePushMessageBody execute = (RemotePushMessage.RemotePushMessageBody) execute(new RemotePushMessage(data));

    }

    @Override
    public RemoteMsg responseRemoteMsg(Set<Integer> requiredTags) {
        byte[] required = encodeTags(requiredTags);
        // Only tags that the device returns in the result bytes get set on the new RemoteMsg; all
        // other fields stay at their constructor defaults.
        RemoteReplyMessage.RemoteReplyMessageBody execute1 = (RemoteReplyMessage.RemoteReplyMessageBody) execute(new RemoteReplyMessage(required));
        final byte[] fetched = execute1.getResult();
        return unpackTlv(fetched,RemoteMsg.class);
    }
}
