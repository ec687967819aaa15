/*
 * Request for APK parameter operations that pairs a one-byte operate code with a payload the
 * caller has already packed. Unlike the CAPK and AID requests it has no factory methods: the
 * public constructor takes any code and bytes. The constants give the codes as 1 to clear, 2 to
 * add and 3 to delete by index.
 */
package com.newland.me.command.emv;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.me.command.converter.IntConverter;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDefinition;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * Apk参数标签操作命令请求类
 *
 */
@CommandEntity(code = { 0x1C, 0x01 }, responseClass = EmvApkRequest.ApkConfigResponse.class)
public class EmvApkRequest extends AbstractCommand {

	/**
	 * <pre>
	 * 操作码Operate Code还有如下意义：
	 * 	＝1  清空所有Apk参数 
	 * 	＝2 只添加Apk参数
	 * 	＝3 根据索引删除参数
	 * </pre>
	 */
	private static final int OPERATECODE_CLEARALL = 1;
	private static final int OPERATECODE_ADDAPK = 2;
	private static final int OPERATECODE_DELAPK = 3;

	@FieldDefinition(name = "操作码", index = 0, maxLength = 1, minLength = 1, converter = IntConverter.class)
	private int operateCode;

	// Stored as passed; the field annotation declares a 1024-byte maximum.
	@FieldDefinition(name = "参数", index = 1, maxLength = 1024, converter = ByteArrayConverter.class)
	private byte[] pkPayload;

	public EmvApkRequest(int operateCode, byte[] pkPayload) {
		super();
		this.operateCode = operateCode;
		this.pkPayload = pkPayload;
	}

	@ResponseEntity
	public static final class ApkConfigResponse extends CommandResponse {

	}

}
