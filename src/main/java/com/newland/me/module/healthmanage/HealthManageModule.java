/*
 * Reads and writes health parameters on the device as TLV data, mapping each HealthParam field to
 * a tag through its DeclareField annotation. On reads, tagsToBytes encodes the requested tags and
 * a TlvRequest is executed. parseParam then fills a freshly built HealthParam from the returned
 * TLV bytes by reflection. On writes, packParam builds TLV data from the request-side fields and
 * sends it in a PackagedRequest. Both setters report a failure of the device call as false rather
 * than throwing.
 */
package com.newland.me.module.healthmanage;

import com.newland.me.tlv.PackagedRequest;
import com.newland.me.tlv.TlvRequest;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.healthmanage.AbstractTlvPackage;
import com.newland.mtype.module.common.healthmanage.BeanUtils;
import com.newland.mtype.module.common.healthmanage.DeclareField;
import com.newland.mtype.module.common.healthmanage.HealthManage;
import com.newland.mtype.module.common.healthmanage.HealthParam;
import com.newland.mtype.module.common.manage.FieldType;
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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HealthManageModule extends ModuleBase implements HealthManage {

	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger(HealthManageModule.class);

	public HealthManageModule(ConnectedDevice connectedDevice) {
		super(connectedDevice);

	}

	/** 健康码键值对TLV转换 **/
	static byte[] tagsToBytes(Set<Integer> tags) {
		// Each tag is encoded by ISOUtils.intToBytes and appended in the set's iteration order; an
		// empty set yields an empty array.
		ByteArrayOutputStream tagsStream = new ByteArrayOutputStream();
		for (int tag : tags) {
			byte[] bytes = ISOUtils.intToBytes(tag, true);
			try {
				tagsStream.write(bytes);
			} catch (IOException e) {
				throw new DeviceRTException(-100,"init trans context required tag failed!");
			}
		}
		return tagsStream.toByteArray();
	}
	
    /**
     * Builds the tag-to-field map, instantiates the target through its no-argument constructor
     * even if it is private, and unpacks the TLV data. It then writes each element's string value
     * into the matching field. Tags with no field are skipped. A failed set, such as a String
     * written into a non-String field, is logged and skipped.
     */
    public <T extends AbstractTlvPackage> T parseParam(byte[] data,Class<T> targetType){
        
        Map<Integer,Field> taggedFields = getTaggedFields(targetType);
        AbstractTlvPackage atp;
        try {
            Constructor<T> constructor = targetType.getDeclaredConstructor();
            constructor.setAccessible(true);
            atp = constructor.newInstance();
        } catch (Exception e) {
            // A target type without a no-argument constructor fails here with code -105.
            throw new DeviceRTException(-105,"failed to create new instance of:" + targetType.getName(),e);
        }
        
        TLVPackage tlvp = ISOUtils.newTlvPackage();
        tlvp.unpack(data);
        Enumeration<?> elements = tlvp.elements();
        TLVMsg next;
        int tag;
        Field neededField;
        while(elements.hasMoreElements()){
            next = (TLVMsg) elements.nextElement();
            tag = next.getTag();
            // Logged for every tag received, including tags no field declares.
            logger.info("tag ["+Integer.toHexString(tag)+"] set into extenal!");
            neededField = taggedFields.get(tag);
            if(neededField == null){
                continue;
            }
            try{
                neededField.set(atp, tlvp.getString(tag));
            }catch(Exception e){
                logger.warn("unpack field failed!"+neededField.getName()+" at "+targetType.getName());
                continue;
            }
        }
        return (T) atp;
    }
    
    /**
     * Expects every declared field of the target to carry DeclareField, because the tag is read
     * without a null check. If two fields declare the same tag, the one visited later replaces the
     * earlier one in the map. Fields are made accessible here so parseParam can write private
     * ones.
     */
    public Map<Integer,Field> getTaggedFields(Class<? extends AbstractTlvPackage> targetType){
        Map<Integer,Field> ret = new HashMap<Integer,Field>();
        Field[] fields = targetType.getDeclaredFields();
        DeclareField declared;
        for(Field field :fields){
            declared = field.getAnnotation(DeclareField.class);
            field.setAccessible(true);
            ret.put(declared.tag(), field);
        }
        return ret;
    }
    
    /**
     * Packs only HealthParam fields whose DeclareField type is BOTH or REQUEST. Null values, blank
     * strings and values of types other than String or Integer are left out of the package.
     */
    public byte[] packParam(HealthParam hp){
        TLVPackage tlvp = ISOUtils.newTlvPackage();
        try{
            Class<HealthParam> target = HealthParam.class;
            Field[] fields = target.getDeclaredFields();
            DeclareField declared;
            for(Field field :fields){
                declared = field.getAnnotation(DeclareField.class);
                if(declared == null){
                    continue;
                }
                int tag = declared.tag();
                if(!(declared.fieldType() == FieldType.BOTH || declared.fieldType() == FieldType.REQUEST)){
                    //是返回数据结构 跳过
                    continue;
                }
                Object value = BeanUtils.forceGetProperty(hp, field.getName());
                if(value == null){
                    continue;
                }
                if(value instanceof String){
                    String strValue = value.toString();
                    if(strValue.trim().equals("")){
                        //空字符串认为无效
                        continue;
                    }
                    // Over-length values throw code -105, but the catch below wraps it in a
                    // RuntimeException, so callers see the wrapper.
                    if(strValue.length() > declared.maxLength()){
                        throw new DeviceRTException(-105,"tag:"+tag+", scope len is bigger!expected:["+declared.maxLength()+"],but is:"+strValue.length());
                    }
                    // A minLength of -1 turns padding off. Otherwise a shorter string is
                    // left-padded to minLength with the declared padding: "7" with minLength 3 and
                    // padding '0' becomes "007".
                    if(declared.minLength() > -1 && strValue.length() < declared.minLength()){
                        String padded = ISOUtils.padleft(strValue, declared.minLength(), declared.getPadding());
                        tlvp.append(declared.tag(), padded);
                    }else{
                        tlvp.append(declared.tag(), strValue);
                    }
                    continue;
                }
                
                if(value instanceof Integer){
                    Integer intValue = (Integer) value;
                    // The check counts the decimal digits of the value, including a minus sign.
                    if((String.valueOf(intValue)).length() > declared.maxLength()){
                        throw new DeviceRTException(-105,"tag:"+tag+", scope len is bigger!expected:["+declared.maxLength()+"],but is:"+String.valueOf(intValue).length());
                    }
                    // The byte width is maxLength divided by two, rounded up; a maxLength of 5
                    // gives 5/2 + 5%2 = 3 bytes.
                    tlvp.append(declared.tag(), ISOUtils.intToBytes(intValue, declared.maxLength()/2+declared.maxLength()%2, true));
                    continue;
                }
                
            }
            return tlvp.pack();
        }catch(Exception e){
            throw new RuntimeException("failed to packup !",e);
        }
    }
	
	@Override
	public HealthParam getAllPersonalHealthParam() {
		// Requests the same BOTH and REQUEST tag set that packParam writes, so fields marked for
		// responses only are not asked for.
		Set<Integer> allRespTags = new HashSet<Integer>();
		Field[] declaredFields = HealthParam.class.getDeclaredFields();
		DeclareField declareField = null;
		for (Field field : declaredFields) {
			declareField = field.getAnnotation(DeclareField.class);
			if (declareField != null) {
				if (declareField.fieldType() == FieldType.BOTH
						|| declareField.fieldType() == FieldType.REQUEST) {
					allRespTags.add(declareField.tag());
				}
			}
		}
		TlvRequest.TlvResponse response = (TlvRequest.TlvResponse) execute(new TlvRequest(tagsToBytes(allRespTags)));
		return parseParam(response.getHealthData(), HealthParam.class);
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public HealthParam getPersonalHealthParam(Set<Integer> params) {
	    TlvRequest.TlvResponse response = (TlvRequest.TlvResponse) execute(new TlvRequest(tagsToBytes(params)));
		return parseParam(response.getHealthData(), HealthParam.class);
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_HEALTHMANAGE;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public boolean setPersonalHealthParam(HealthParam data) {
	    boolean result = false;
	    // packParam runs outside the try block, so packing errors such as over-length values
	    // propagate as RuntimeException. Only a failure of the device call becomes false.
	    byte[] packedParam = packParam(data);
	    try{
	        execute(new PackagedRequest(packedParam));
            result = true;	        
	    }catch(Exception e){
	        result = false;
	    }
		
		return result;
	}
    /**
    * {@inheritDoc}
    */
    @Override
    public boolean setPersonalHealthParam(byte[] param) {
        // The bytes are sent exactly as given, with no tag or length checks; any exception from
        // the device call returns false.
        boolean result = false;
        try{
            execute(new PackagedRequest(param));
            result = true;
       }catch(Exception e){
           result = false;
       }
        return result;
    }
    

}
