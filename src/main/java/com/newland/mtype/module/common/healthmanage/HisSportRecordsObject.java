/*
 * Carries one parsed sport record: the date as the raw leading 16 hex digits and one
 * PerHoursSportRecords per 24-digit hour block, both filled by
 * ObjectManagerUtil.returnSportRecordsObject.
 */
package com.newland.mtype.module.common.healthmanage;

import java.util.List;

/**
 * <pre>
 * 运动记录
 *    用于解析运动记录命令中的RESPONSE DATA DOMAIN 对象
 * </pre>
 */
public class HisSportRecordsObject {
	public String date;
	public List<PerHoursSportRecords> perHoursSportRecordsList;

	public String getDate() {
		return date;
	}

	public List<PerHoursSportRecords> getPerHoursSportRecordsList() {
		return perHoursSportRecordsList;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setPerHoursSportRecordsList(
			List<PerHoursSportRecords> perHoursSportRecordsList) {
		this.perHoursSportRecordsList = perHoursSportRecordsList;
	}

}
