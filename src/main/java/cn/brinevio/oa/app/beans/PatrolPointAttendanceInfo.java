/*
 * Describes one patrol point's attendance record: its id and name, the check-in outcome, counts of
 * normal and abnormal items, the per-item results, a scenario object and position values kept as
 * strings. Apart from getters and setters, its only behaviour is Parcelable support. There,
 * writeToParcel and the protected constructor move all eleven fields in one shared order.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PatrolPointAttendanceInfo implements Parcelable {

    private int  pointId; //巡检点ID
    private String pointName;//巡检点的名字
    private int status;//0：成功 ，2：未巡检，1：异常
    private String inTime;//打卡时间
    private int normalItemCount;//正常打卡项数量
    private int abnormalItemCount;//异常打卡项数量
    /**
     * Per-item check-in results for this point. The two count fields are stored separately and are
     * not computed from this list here.
     */
    private List<PatrolIssueCheckInInfo> itemInInfos;
    private PatrolIssuesScenarioInfo scenarioInfo;
    private String inspectInTime;
    /**
     * Position values are kept as strings, so any numeric use needs parsing by the caller.
     */
    private String posX;
    private String posY;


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

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public int getPointId() {
        return pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public int getStatus() {
        return status;
    }

    public String getInTime() {
        return inTime;
    }

    public int getNormalItemCount() {
        return normalItemCount;
    }

    public void setNormalItemCount(int normalItemCount) {
        this.normalItemCount = normalItemCount;
    }

    public int getAbnormalItemCount() {
        return abnormalItemCount;
    }

    public void setAbnormalItemCount(int abnormalItemCount) {
        this.abnormalItemCount = abnormalItemCount;
    }

    public String getPosX() {
        return posX;
    }

    public void setPosX(String posX) {
        this.posX = posX;
    }

    public String getPosY() {
        return posY;
    }

    public void setPosY(String posY) {
        this.posY = posY;
    }

    public String getInspectInTime() {
        return inspectInTime;
    }

    public void setInspectInTime(String inspectInTime) {
        this.inspectInTime = inspectInTime;
    }

    public PatrolPointAttendanceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven values are written in a fixed order: the ints and strings first, then the item
        // list, the scenario, and the last three strings. Reordering here without the same change
        // in the constructor shifts every later read.
        dest.writeInt(this.pointId);
        dest.writeString(this.pointName);
        dest.writeInt(this.status);
        dest.writeString(this.inTime);
        dest.writeInt(this.normalItemCount);
        dest.writeInt(this.abnormalItemCount);
        dest.writeTypedList(this.itemInInfos);
        dest.writeParcelable(this.scenarioInfo, flags);
        dest.writeString(this.inspectInTime);
        dest.writeString(this.posX);
        dest.writeString(this.posY);
    }

    protected PatrolPointAttendanceInfo(Parcel in) {
        this.pointId = in.readInt();
        this.pointName = in.readString();
        this.status = in.readInt();
        this.inTime = in.readString();
        this.normalItemCount = in.readInt();
        this.abnormalItemCount = in.readInt();
        // createTypedArrayList returns null when a null list was written, so a point without a
        // list stays null after the round trip.
        this.itemInInfos = in.createTypedArrayList(PatrolIssueCheckInInfo.CREATOR);
        // Reading the nested Parcelable needs a class loader that can see
        // PatrolIssuesScenarioInfo.
        this.scenarioInfo = in.readParcelable(PatrolIssuesScenarioInfo.class.getClassLoader());
        this.inspectInTime = in.readString();
        this.posX = in.readString();
        this.posY = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<PatrolPointAttendanceInfo> CREATOR = new Creator<PatrolPointAttendanceInfo>() {
        @Override
        public PatrolPointAttendanceInfo createFromParcel(Parcel source) {
            return new PatrolPointAttendanceInfo(source);
        }

        @Override
        public PatrolPointAttendanceInfo[] newArray(int size) {
            return new PatrolPointAttendanceInfo[size];
        }
    };
}
