/*
 * A patrol point's check-in record that Android can pass between components through a Parcel. It
 * holds the point id and name, the check-in id and time, the user id, a list of per-item check-in
 * infos and a scenario info. writeToParcel and the protected Parcel constructor must handle fields
 * in the same order. CREATOR rebuilds instances through that constructor.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PatrolAttendanceIssues implements Parcelable{
	private long pointId;
	private String inspectInTime;
	private long inspectInId;
	private long userId;
	private String pointName;
	private List<PatrolIssueCheckInInfo> itemInInfos;

	public long getPointId() {
		return pointId;
	}

	public void setPointId(long pointId) {
		this.pointId = pointId;
	}

	public String getInspectInTime() {
		return inspectInTime;
	}

	public void setInspectInTime(String inspectInTime) {
		this.inspectInTime = inspectInTime;
	}

	public long getInspectInId() {
		return inspectInId;
	}

	public void setInspectInId(long inspectInId) {
		this.inspectInId = inspectInId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public List<PatrolIssueCheckInInfo> getItemInInfos() {
		return itemInInfos;
	}

	public void setItemInInfos(List<PatrolIssueCheckInInfo> itemInInfos) {
		this.itemInInfos = itemInInfos;
	}

	public PatrolIssuesScenarioInfo getScenarioInfo() {
		return scenarioInfo;
	}

	public void setScenarioInfo(PatrolIssuesScenarioInfo scenarioInfo) {
		this.scenarioInfo = scenarioInfo;
	}

	/**
	 * Declared after the accessors but still part of the parcel, where it is written and read
	 * last.
	 */
	private PatrolIssuesScenarioInfo scenarioInfo;

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public PatrolAttendanceIssues() {
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the written fields carry file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The write order here (pointId, inspectInTime, inspectInId, userId, pointName, list,
		// scenario) must match the reads at 108–114. Adding, removing or reordering a field on
		// only one side shifts every later read.
		parcel.writeLong(pointId);
		parcel.writeString(inspectInTime);
		parcel.writeLong(inspectInId);
		parcel.writeLong(userId);
		parcel.writeString(pointName);
		// A null list is written as a -1 length, and createTypedArrayList then returns null
		// instead of an empty list.
		parcel.writeTypedList(itemInInfos);
		// A null scenarioInfo is allowed, and readParcelable gives null back for it.
		parcel.writeParcelable(scenarioInfo, 0);

	}

	public static final Parcelable.Creator<PatrolAttendanceIssues> CREATOR = new Parcelable.Creator<PatrolAttendanceIssues>() {
		@Override
		public PatrolAttendanceIssues createFromParcel(Parcel parcel) {
			return new PatrolAttendanceIssues(parcel);
		}

		@Override
		public PatrolAttendanceIssues[] newArray(int i) {
			return new PatrolAttendanceIssues[i];
		}
	};

	protected PatrolAttendanceIssues(Parcel parcel) {
		pointId = parcel.readLong();
		inspectInTime = parcel.readString();
		inspectInId = parcel.readLong();
		userId = parcel.readLong();
		pointName = parcel.readString();
		// Each list element is rebuilt with PatrolIssueCheckInInfo's own CREATOR.
		itemInInfos = parcel.createTypedArrayList(PatrolIssueCheckInInfo.CREATOR);
		// Uses the scenario class's class loader so the concrete class can be resolved when
		// unparcelling.
		scenarioInfo = parcel.readParcelable(PatrolIssuesScenarioInfo.class.getClassLoader());
	}
}
