/*
 * Sends a query with no request fields and describes the reply as twelve fields at indexes 0 to
 * 11. Each field is mapped by its own converter to a string, a typed value or raw bytes. The first
 * ten fields have fixed widths totalling 82; the last two have only a maximum of 32. Getters
 * return stored values directly, except getProductId, which decodes the two product-ID bytes on
 * each call through one serializer shared across instances.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.me.command2.converter.DeviceStateConverter;
import com.newland.me.command2.converter.KsnConverter;
import com.newland.me.command2.converter.ManufacturerIdConverter;
import com.newland.me.command2.converter.PersonalizationStateConverter;
import com.newland.me.command2.converter.ProductIdSerializer;
import com.newland.me.command2.converter.StringConverter;
import com.newland.mtype.DeviceState;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.manage.ManufacturerId;
import com.newland.mtype.module.common.manage.PersonalizationState;
import com.newland.mtype.module.common.manage.ProductID;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = {-15, 1}, responseClass = DeviceInfoQuery.DeviceInfo.class)
public class DeviceInfoQuery extends CommandRequest {
    private static DeviceLogger logger = DeviceLoggerFactory.getLogger(DeviceInfoQuery.class);
    // Static, so every DeviceInfo instance uses this one object. getProductId calls fromBytes on
    // it at each invocation instead of caching the result.
    private static final ProductIdSerializer productIdSerializer = new ProductIdSerializer();
    
    @ResponseDef
    public static class DeviceInfo extends CommandResponse {
        /**
         * Fixed width of 12, since minLen equals maxLen, read through StringConverter.
         */
        @FieldDef(name = "设备硬件编号", index = 0, maxLen = 12, minLen = 12, converter = StringConverter.class)
        private String sn;
        @FieldDef(name = "设备个人化状态", index = 1, maxLen = 1, minLen = 1, converter = PersonalizationStateConverter.class)
        private PersonalizationState personalizationState;
        @FieldDef(name = "应用版本", index = 2, maxLen = 16, minLen = 16, converter = StringConverter.class)
        private String appVersion;

        @FieldDef(name = "生产配置", index = 3, maxLen = 10, minLen = 10, converter = ByteArrayConverter.class)
        private byte[] prodAllocation;

        @FieldDef(name = "设备状态", index = 4, maxLen = 1, minLen = 1, converter = DeviceStateConverter.class)
        private DeviceState deviceState;

        @FieldDef(name = "固件版本", index = 5, maxLen = 16, minLen = 16, converter = StringConverter.class)
        private String firmwareVersion;

        /**
         * Eight bytes decoded into a String by KsnConverter, unlike the other string fields, which
         * use StringConverter.
         */
        @FieldDef(name = "密钥序列号（KSN）", index = 6, maxLen = 8, minLen = 8, converter = KsnConverter.class)
        private String ksn;
        

		/**
		 * Kept as raw bytes. getProductId turns them into a ProductID only when asked, and
		 * getProductIdBytes returns them unchanged.
		 */
		@FieldDef(name = "产品ID", index = 7, maxLen = 2, minLen = 2, converter = ByteArrayConverter.class)
	    private byte[] productId;
	    
	    @FieldDef(name = "厂商ID", index = 8, maxLen = 2, minLen = 2, converter = ManufacturerIdConverter.class)
	    private ManufacturerId manufacturerId;

	    @FieldDef(name = "示例商户生产SN号", index = 9, maxLen = 14, minLen = 14, converter = StringConverter.class)
	    private String fenvetixSn;

	    /**
	     * Variable width: only maxLen 32 is declared, here and for profileVersion at index 11.
	     */
	    @FieldDef(name = "厂商自定义信息", index = 10, maxLen = 32, converter = ByteArrayConverter.class)
	    private byte[] manufacturerUserDefined;

	    @FieldDef(name = "配置文件版本", index = 11, maxLen = 32, converter = ByteArrayConverter.class)
	    private byte[] profileVersion;

		public byte[] getProfileVersion() {
			return profileVersion;
		}

		/**
		 * Stores the reference as given, replacing whatever value was parsed.
		 */
		public void setProfileVersion(byte[] profileVersion) {
			this.profileVersion = profileVersion;
		}

	    public String getSn() {
	        return sn;
	    }

	    public PersonalizationState getPersonalizationState() {
	        return personalizationState;
	    }

	    public String getAppVersion() {
	        return appVersion;
	    }

	    public DeviceState getDeviceState() {
	        return deviceState;
	    }

	    public byte[] getProdAllocation() {
	        return prodAllocation;
	    }

	    public String getFirmwareVersion() {
	        return firmwareVersion;
	    }

	    public String getKsn() {
	        return ksn;
	    }

		public ProductID getProductId() {
	    	// A missing field gives ProductID.UNKNOWN, while bytes that fail to decode give null.
	    	// Callers can therefore tell an absent field from an undecodable one.
	    	if(productId == null){
	    		return ProductID.UNKNOWN;
	    	}
			ProductID id = null;
			try{
				// Decodes two bytes starting at offset 0 and casts the result. Any exception,
				// including a failed cast, leaves id as null.
				id = (ProductID)productIdSerializer.fromBytes(productId,0,2);
			}catch(Exception e){
				// bytes that cannot be converted yield null
			}
			// Null here means decoding failed, so callers must handle both UNKNOWN and null.
			return id;
		}

		public byte[] getProductIdBytes() {
			return productId;
		}

		public ManufacturerId getManufacturerId() {
			return manufacturerId;
		}

	    /**
	     * Returns the value parsed from field index 9.
	     */
	    public String getProductionSn() {
	        return fenvetixSn;
	    }

	    public byte[] getManufacturerUserDefined() {
	        return manufacturerUserDefined;
	    }
	}
}
