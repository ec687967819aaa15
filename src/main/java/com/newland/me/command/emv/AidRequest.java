/*
 * Builds requests that manage AID parameters on the device, each pairing a one-byte operate code
 * with a payload packed by one shared static EmvPackageCodecImpl. The constructor is private, so
 * callers must use clearAll, addAid or delAid, which fix the code to 1, 2 or 3. delAid needs a
 * blank AIDConfig, which newAidConfig creates by reflection before only the AID is set and packed.
 */
package com.newland.me.command.emv;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.me.command.converter.IntConverter;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtypex.emv.EmvPackageCodec;
import com.newland.mtypex.codec.tlv.emv.EmvPackageCodecImpl;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDefinition;
import com.newland.mtypex.protocol.ResponseEntity;

import java.lang.reflect.Constructor;

/**
 * AID参数标签操作命令请求类
 *
 */
@CommandEntity(code = {0x1C, 0x02}, responseClass = AidRequest.AidConfigResponse.class)
public class AidRequest extends AbstractCommand {
	
	/**
	 * <pre>
	 * 	操作码Operate Code还有如下意义：
	 * 	＝1 清空所有AID
	 * 	＝2 只添加EMV参数
	 * 	＝3 根据AID删除参数
	 * </pre>
	 */
	private static final int OPERATECODE_CLEARALL = 1;
	private static final int OPERATECODE_ADDAID = 2;
	private static final int OPERATECODE_DELAID = 3;
	
	private static final EmvPackageCodec packager = new EmvPackageCodecImpl();
	
	@FieldDefinition(name = "操作码", index = 0, maxLength = 1, minLength = 1, converter = IntConverter.class)
	private int operateCode;
	@FieldDefinition(name = "AID数据", index = 1, maxLength = 1024, converter = ByteArrayConverter.class)
	private byte[] pkAID;
	
	
	private AidRequest(int operateCode, byte[] pkAID) {
		this.operateCode = operateCode;
		this.pkAID = pkAID;
	}
	
	
	
	public static AidRequest clearAll(){
		// Clearing sends an empty payload, so only the operate code carries meaning.
		return new  AidRequest(OPERATECODE_CLEARALL, new byte[]{});
	}
	
	public static AidRequest addAid(AIDConfig aidConfig){
		// Packs the whole AIDConfig as given.
		return new  AidRequest(OPERATECODE_ADDAID, packager.pack(aidConfig));
	}
	
	public static AidRequest delAid(byte[] aid){
		// Only the AID is set, so the packed payload names just the entry to remove.
		AIDConfig config = newAidConfig();
		config.setAid(aid);
		return new  AidRequest(OPERATECODE_DELAID, packager.pack(config));
	}
	
	private static AIDConfig newAidConfig(){
		Constructor<AIDConfig> constructor;
		try {
			// Calls AIDConfig's no-argument constructor by reflection and makes it accessible, so
			// this works even if that constructor is not public. Any reflection failure is
			// rethrown as DeviceInvokeException.
			constructor = AIDConfig.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			AIDConfig result = constructor.newInstance();
			return result;
		} catch (Exception e) {
			throw new DeviceInvokeException("failed to create new instance of : AIDConfig!");
		}
	}
	
	@ResponseEntity
	public static final class AidConfigResponse extends CommandResponse {
		
	}
}
