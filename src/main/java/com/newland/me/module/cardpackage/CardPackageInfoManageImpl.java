/*
 * Reads and writes card-package information on a connected device as TLV data. getCardPackageInfo
 * encodes the requested tags into a CardTagListRequest, executes it, and maps the TLV reply onto a
 * new CardPackageInfo through fields annotated with DeclareField. setCardPackageInfo goes the
 * other way: it packs the request-side String fields into TLV and sends them in a
 * CardPackageSettingRequest. The tag-to-field map is rebuilt by reflection on every unpack.
 */
package com.newland.me.module.cardpackage;

import com.newland.me.command.cardpackage.CardPackageSettingRequest;
import com.newland.me.command.cardpackage.CardTagListRequest;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardpackageinfo.CardPackageInfo;
import com.newland.mtype.module.common.cardpackageinfo.CardPackageInfoManage;
import com.newland.mtype.module.common.healthmanage.AbstractTlvPackage;
import com.newland.mtype.module.common.healthmanage.BeanUtils;
import com.newland.mtype.module.common.healthmanage.DeclareField;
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CardPackageInfoManageImpl extends ModuleBase implements
		CardPackageInfoManage {
	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger(CardPackageInfoManageImpl.class);

	public CardPackageInfoManageImpl(ConnectedDevice connDev) {
		super(connDev);
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_CARDPACKAGEMANAGE;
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
	public CardPackageInfo getCardPackageInfo(Set<Integer> required) {
		CardTagListRequest.ReadTagListResponse response = (CardTagListRequest.ReadTagListResponse) execute(new CardTagListRequest(
				encodeTags(required)));
		return unpackPackage(response.getResult(), CardPackageInfo.class);
	}

	/**
	 * Concatenates ISOUtils.intToBytes of each tag in the set's iteration order; an empty set
	 * gives an empty array.
	 */
	static byte[] encodeTags(Set<Integer> required) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Iterator<Integer> iterator = required.iterator();
		while (iterator.hasNext()) {
			Integer value = iterator.next();
			byte[] bytesValue = ISOUtils.intToBytes(value, true);
			try {
				baos.write(bytesValue);
			} catch (IOException e) {
				throw new DeviceRTException(-100,
						"init trans context required tag failed!");
			}
		}
		return baos.toByteArray();
	}

	/**
	 * Creates the target with its no-argument constructor even when that constructor is private.
	 * It then fills each field whose DeclareField tag appears in the reply with that tag's string
	 * value. Tags with no matching field are ignored, and a field that cannot take a String is
	 * logged and left unset.
	 */
	public <T extends AbstractTlvPackage> T unpackPackage(byte[] result,
			Class<T> clazz) {
		Map<Integer, Field> filedsByTag = getFieldsByTag(clazz);
		AbstractTlvPackage resultObj;
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			resultObj = constructor.newInstance();
		} catch (Exception e) {
			throw new DeviceRTException(-105,
					"failed to create new instance of:" + clazz.getName(), e);
		}
		TLVPackage tlv = ISOUtils.newTlvPackage();
		tlv.unpack(result);
		Enumeration elements = tlv.elements();
		while (elements.hasMoreElements()) {
			TLVMsg nextElement = (TLVMsg) elements.nextElement();
			int tag = nextElement.getTag();
			Field field = filedsByTag.get(tag);
			if (field != null) {
				try {
					field.set(resultObj, tlv.getString(tag));
				} catch (Exception ex) {
					logger.warn("unpack field failed!" + field.getName()
							+ " at " + clazz.getName());
				}
			}
		}
		return (T) resultObj;
	}

	/**
	 * Expects every declared field of clazz to carry DeclareField; when two fields share a tag,
	 * the later put replaces the earlier one, and getDeclaredFields gives no fixed order.
	 */
	public Map<Integer, Field> getFieldsByTag(
			Class<? extends AbstractTlvPackage> clazz) {
		Map<Integer, Field> fieldsMap = new HashMap<Integer, Field>();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			DeclareField declaredField = field
					.getAnnotation(DeclareField.class);
			field.setAccessible(true);
			fieldsMap.put(declaredField.tag(), field);
		}
		return fieldsMap;
	}

	/**
	 * Packs only fields marked BOTH or REQUEST; null, blank and non-String values are skipped, so
	 * those tags are left out of the TLV rather than sent empty.
	 */
	public byte[] packCardPackageInfo(CardPackageInfo cardPackageInfo) {
		TLVPackage tlv = ISOUtils.newTlvPackage();
		try {
			for (Field field : CardPackageInfo.class.getDeclaredFields()) {
				DeclareField decField = field
						.getAnnotation(DeclareField.class);
				if (decField == null) {
					continue;
				}
				int tag = decField.tag();
				FieldType fieldType = decField.fieldType();
				if (!(fieldType == FieldType.BOTH || fieldType == FieldType.REQUEST)) {
					continue;
				}
				Object info = BeanUtils.forceGetProperty(cardPackageInfo,
						field.getName());
				if (info == null) {
					continue;
				}
				if (info instanceof String) {
					String fieldValue = info.toString();
					if (fieldValue.trim().equals("")) {
						continue;
					}

					// An overlong value is rejected, and a shorter one is padded only when
					// minLength is above -1. For example, maxLength 8 with a 9-character value
					// throws, and minLength 4 with a 2-character value goes through
					// ISOUtils.padleft to length 4 with the field's padding.
					if (fieldValue.length() > decField.maxLength()) {
						throw new DeviceRTException(-105, "tag:" + tag
								+ ", scope len is bigger!expected:["
								+ decField.maxLength() + "],but is:"
								+ fieldValue.length());
					}
					if (decField.minLength() > -1
							&& fieldValue.length() < decField.minLength()) {
						String paded = ISOUtils.padleft(fieldValue,
								decField.minLength(), decField.getPadding());
						tlv.append(decField.tag(), paded);
					} else {
						tlv.append(decField.tag(), fieldValue);
					}
				}
			}
			return tlv.pack();
		} catch (Exception e) {
			// Every failure in the loop, including the DeviceRTException above, reaches the caller
			// wrapped in a RuntimeException.
			throw new RuntimeException("failed to packup !", e);
		}
	}

	@Override
	public void setCardPackageInfo(CardPackageInfo healthCheckInfo) {
		execute(new CardPackageSettingRequest(
				packCardPackageInfo(healthCheckInfo)));
	}
}
