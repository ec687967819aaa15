/*
 * Holds one hour of walking and running totals. ObjectManagerUtil.returnPerHoursSportRecords fills
 * all six fields from a 24-digit hex block, four digits each, in the order the fields are
 * declared. Values filled that way lie in 0 to 65535; this code fixes no units.
 */
package com.newland.mtype.module.common.healthmanage;

/**
 * <pre>
 * 每小时运动数据
 *   用于解析RESPONSE DATA DOMAIN 对象的数据
 * </pre>
 */
public class PerHoursSportRecords {
		private int walkCount;
		private int runCount;
		private int walkDistance;
		private int runDistance;
		private int walkTime;
		private int runTime;
		public int getRunCount() {
			return runCount;
		}
		public int getRunDistance() {
			return runDistance;
		}
		public int getRunTime() {
			return runTime;
		}
		public int getWalkCount() {
			return walkCount;
		}
		public int getWalkDistance() {
			return walkDistance;
		}
		public int getWalkTime() {
			return walkTime;
		}
		public void setRunCount(int runCount) {
			this.runCount = runCount;
		}
		public void setRunDistance(int runDistance) {
			this.runDistance = runDistance;
		}
		public void setRunTime(int runTime) {
			this.runTime = runTime;
		}
		public void setWalkCount(int walkCount) {
			this.walkCount = walkCount;
		}
		public void setWalkDistance(int walkDistance) {
			this.walkDistance = walkDistance;
		}
		public void setWalkTime(int walkTime) {
			this.walkTime = walkTime;
		}
		
}
