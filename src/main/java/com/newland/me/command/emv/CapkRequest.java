/*
 * Builds requests that manage CA public keys on the device, each pairing a one-byte operate code
 * with a payload packed by one shared static EmvPackageCodecImpl. The factories clearByRid,
 * delCapk and addCapk choose codes 1, 3 and 2, and each sets the RID on a key object before
 * packing. For clear and delete, newCapkConfig makes a blank CAPublicKey by reflection; for add,
 * the caller's own key is changed in place.
 */
package com.newland.me.command.emv;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.me.command.converter.IntConverter;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtypex.emv.EmvPackageCodec;
import com.newland.mtypex.codec.tlv.emv.EmvPackageCodecImpl;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDefinition;
import com.newland.mtypex.protocol.ResponseEntity;

import java.lang.reflect.Constructor;

/**
 * CAPK参数标签操作命令请求类
 *
 */
@CommandEntity(code = {0x1C, 0x01}, responseClass = CapkRequest.CapkConfigResponse.class)
public class CapkRequest extends AbstractCommand {
	
	/**
	 * <pre>
	 * 操作码Operate Code还有如下意义：
	 * 	＝1  清空所有CA 
	 * 	＝2 只添加EMV参数
	 * 	＝3 根据索引删除参数
	 * </pre>
	 */
	private static final int OPERATECODE_CLEARALL = 1;
	private static final int OPERATECODE_ADDCAPK = 2;
	private static final int OPERATECODE_DELCAPK = 3;
	
	private static final EmvPackageCodec packager = new EmvPackageCodecImpl();
	
	@FieldDefinition(name = "操作码", index = 0, maxLength = 1, minLength = 1, converter = IntConverter.class)
	private int operateCode;
	
	@FieldDefinition(name = "参数", index = 1, maxLength = 1024, converter = ByteArrayConverter.class)
	private byte[] pkPayload;
	
	
	
	// Protected rather than private, so subclasses and classes in the same package can pass any
	// operate code directly.
	protected CapkRequest(int operateCode, byte[] pkPayload) {
		super();
		this.operateCode = operateCode;
		this.pkPayload = pkPayload;
	}
	
	// Uses the clear-all code but packs a key that holds only the RID, so the payload carries that
	// RID.
	public static CapkRequest clearByRid(byte[] rid){
		CAPublicKey capk = newCapkConfig();
		capk.setRid(rid);
		return new CapkRequest(OPERATECODE_CLEARALL, packager.pack(capk));
	}
	
	// Packs a key holding only the RID and index, the pair that names the key to delete.
	public static CapkRequest delCapk(byte[] rid, int index){
		CAPublicKey capk = newCapkConfig();
		capk.setRid(rid);
		capk.setIndex(index);
		byte[] payload = packager.pack(capk);
		return new CapkRequest(OPERATECODE_DELCAPK, payload);
	}
	
	// Writes rid into the caller's CAPublicKey before packing, replacing any RID it held, and the
	// caller's object keeps that change.
	public static CapkRequest addCapk(byte[] rid, CAPublicKey capk){
		capk.setRid(rid);
		byte[] payload = packager.pack(capk);
		return new CapkRequest(OPERATECODE_ADDCAPK, payload);
	}
	
	private static CAPublicKey newCapkConfig(){
		Constructor<CAPublicKey> constructor;
		try {
			// Reaches the no-argument constructor by reflection even if it is not public. Any
			// failure is rethrown as DeviceInvokeException.
			constructor = CAPublicKey.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			CAPublicKey result = constructor.newInstance();
			return result;
		} catch (Exception e) {
			throw new DeviceInvokeException("failed to create new instance of : CAPublicKey!");
		}
	}

	@ResponseEntity
	public static final class CapkConfigResponse extends CommandResponse {
		
	}

}
