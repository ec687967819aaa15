/*
 * Summarises one user's patrol results. It holds counts of completed, missed, abnormal,
 * unarranged, uncounted and unplanned points, plus a work status code and its text. It is a
 * Parcelable bean with no derived values. The parcel writer and reader walk the ten fields in the
 * same order.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PatrolSummaryInfo implements Parcelable {

    private long userId;// 用户ID
    private String userName;// 用户名称
    private int normalNum;// 巡检计划内，已完成的巡检点数量
    private int lossNum;// 巡检计划内，未完成（漏检）的巡检点数量
    private int abnormalCount;//巡检异常的数量
    private int noArrange;// 巡检点涉及已失效的计划，未安排的巡检点
    private int noCount;// 巡检不计数的数量
    private int unplanned;// 计划外巡检的巡检点总数
    private int status;// 工作状态：无计划-1、正常0、迟到1、早退2、无效3
    /**
     * Text for the status code, set on its own. Nothing here keeps it matched to status.
     */
    private String statusDesc;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getNormalNum() {
        return normalNum;
    }

    public void setNormalNum(int normalNum) {
        this.normalNum = normalNum;
    }

    public int getLossNum() {
        return lossNum;
    }

    public void setLossNum(int lossNum) {
        this.lossNum = lossNum;
    }

    public int getNoArrange() {
        return noArrange;
    }

    public void setNoArrange(int noArrange) {
        this.noArrange = noArrange;
    }

    public int getNoCount() {
        return noCount;
    }

    public void setNoCount(int noCount) {
        this.noCount = noCount;
    }

    public int getUnplanned() {
        return unplanned;
    }

    public void setUnplanned(int unplanned) {
        this.unplanned = unplanned;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getAbnormalCount() {
        return abnormalCount;
    }

    public void setAbnormalCount(int abnormalCount) {
        this.abnormalCount = abnormalCount;
    }

    @Override
    public String toString() {
        return "PatrolSummaryInfo{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", normalNum=" + normalNum +
                ", lossNum=" + lossNum +
                ", noArrange=" + noArrange +
                ", noCount=" + noCount +
                ", unplanned=" + unplanned +
                ", status=" + status +
                ", statusDesc='" + statusDesc + '\'' +
                '}';
    }

    public PatrolSummaryInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is userId, userName, the six int counters, status, then statusDesc.
        // Counts travel as raw ints, so negative or unexpected values pass through unchanged.
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.normalNum);
        dest.writeInt(this.lossNum);
        dest.writeInt(this.abnormalCount);
        dest.writeInt(this.noArrange);
        dest.writeInt(this.noCount);
        dest.writeInt(this.unplanned);
        dest.writeInt(this.status);
        dest.writeString(this.statusDesc);
    }

    /**
     * Must read exactly the sequence written above. Seven consecutive fields are ints, so swapping
     * two of them would not fail; it would silently exchange their values, for example lossNum
     * taking normalNum's count.
     */
    protected PatrolSummaryInfo(Parcel in) {
        this.userId = in.readLong();
        this.userName = in.readString();
        this.normalNum = in.readInt();
        this.lossNum = in.readInt();
        this.abnormalCount = in.readInt();
        this.noArrange = in.readInt();
        this.noCount = in.readInt();
        this.unplanned = in.readInt();
        this.status = in.readInt();
        this.statusDesc = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays. It delegates to the protected
     * constructor, so it shares that constructor's order rule.
     */
    public static final Creator<PatrolSummaryInfo> CREATOR = new Creator<PatrolSummaryInfo>() {
        @Override
        public PatrolSummaryInfo createFromParcel(Parcel source) {
            return new PatrolSummaryInfo(source);
        }

        @Override
        public PatrolSummaryInfo[] newArray(int size) {
            return new PatrolSummaryInfo[size];
        }
    };
}
