package com.garbebex.sharkey.command2;

import java.util.ArrayList;
import java.util.List;

import com.garbebex.sharkey.crypto.ByteUtils2;
import com.garbebex.sharkey.crypto.DateHelper;
import com.garbebex.sharkey.command.SharkeyCmdResp;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: PedometerResponse
 * @Description: 计步
 * 
 */
public class PedometerResponse extends SharkeyCmdResp {

	private static final Logger LOG3 = LoggerFactory
			.getLogger(PedometerResponse.class.getSimpleName());

	private boolean hasErrors;

	private boolean valid;

	private List<StepRecord> stepRecords;

	/**
	 * @return the records
	 */
	public List<StepRecord> getStepRecords() {
		return stepRecords;
	}

	public PedometerResponse() {
		hasErrors = false;
		valid = true;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmdResp#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return 0x03;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmdResp#handleData(byte[])
	 */
	@Override
	public void handleData(final byte[] data) {
		if (!ArrayUtils.isEmpty(data)) {
			stepRecords = new ArrayList<StepRecord>();
		} else {
			stepRecords = null;
			return;// 直接异常返回
		}
		byte[] cur;
		int i = 0;
		long dateInMillis = 0;
		int distance = 0;
		int steps = 0;
		while (true) {
			cur = ArrayUtils.subarray(data, i * 7, (i + 1) * 7);
			if (ArrayUtils.isEmpty(cur)) {
				break;
			}
			if (cur.length != 7) {
				hasErrors = true;
				LOG3.error("PedoCmdResp one data len must be 7!");
				valid = false;
				break;
			}
			if (i + 1 != cur[0]) {
				hasErrors = true;
				LOG3.error("PedoCmdResp index error!");
				valid = false;
				break;
			}
			dateInMillis = DateHelper.getMillisDaysAgo(i);// 利用historyNum 获取时间
			distance = ByteUtils2.hexToInt16(ByteUtils2.bytesToHex(new byte[] { cur[2],
					cur[1] }));
			steps = ByteUtils2.hexToInt32(ByteUtils2.bytesToHex(new byte[] { cur[6],
					cur[5], cur[4], cur[3] }));
			if (0 > steps) {// 步数偶尔为负,过滤处理
				hasErrors = true;
				LOG3.error("PedoCmdResp step less than zero!");
				steps = 0;
			} else if (steps >= 100000) {// 步数偶尔很多,过滤处理
				hasErrors = true;
				LOG3.error("PedoCmdResp step to large!");
				steps = 0;
			}
			final StepRecord record = new StepRecord();
			record.setTimestamp(dateInMillis);
			record.setDistance(distance);
			record.setSteps(steps);
			this.stepRecords.add(record);
			i++;
		}
	}

	/**
	 * @return the hasErrors
	 */
	public boolean hasErrors() {
		return hasErrors;
	}

	/**
	 * @return the valid
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * @ClassName: StepRecord
	 * @Description: 一次运动信息
	 * 
	 */
	public class StepRecord {

		private long timestamp;

		private int distance;

		private int steps;

		/**
		 * @return the timestamp
		 */
		public long getTimestamp() {
			return timestamp;
		}

		/**
		 * @param timestamp
		 *            the timestamp to set
		 */
		public void setTimestamp(final long timestamp) {
			this.timestamp = timestamp;
		}

		/**
		 * @return the distance
		 */
		public int getDistance() {
			return distance;
		}

		/**
		 * @param distance
		 *            the distance to set
		 */
		public void setDistance(final int distance) {
			this.distance = distance;
		}

		/**
		 * @return the steps
		 */
		public int getSteps() {
			return steps;
		}

		/**
		 * @param steps
		 *            the steps to set
		 */
		public void setSteps(final int steps) {
			this.steps = steps;
		}

	}

}
