/*
 * Carries one patrol-point check-in record that is also a push message. It extends
 * PushMessageData, reports the fixed type string "INSPECT_ITEM_ABNORMAL", and as a PushHandler
 * returns its own Gson Type. It can be passed between Android components as a Parcelable. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them. The nested
 * item list and scenario object go through their own Parcelable implementations.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brinevio.oa.app.push.PushMessageData;
import cn.brinevio.oa.app.push.PushListener;
import cn.brinevio.oa.app.push.PushDispatcher;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PatrolItemCheckInfo extends PushMessageData implements Parcelable,
        PushListener, PushDispatcher.PushHandler {

    private long pointId;
    private String pointName;
    private String inspectInTime;
    private long inspectInId;// 签到记录ID
    private long userId;
    /**
     * Per-item check-in results. A null list is written as a null marker and comes back null from
     * createTypedArrayList, so readers must allow both null and empty.
     */
    private List<PatrolIssueCheckInInfo> itemInInfos;
    private PatrolIssuesScenarioInfo scenarioInfo;

    public PatrolItemCheckInfo() {
    }

    public long getPointId() {
        return pointId;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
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

    @Override
    protected String getMessageType() {
        return "INSPECT_ITEM_ABNORMAL";
    }

    @Override
    public Type getHandleType() {
        // The anonymous TypeToken subclass keeps the full type at runtime, which is what Gson
        // needs to build a PatrolItemCheckInfo from JSON.
        return new TypeToken<PatrolItemCheckInfo>() {
        }.getType();
    }

    @Override
    public String toString() {
        return "InspectItemCheckInfo [pointId=" + pointId + ", inspectInTime=" + inspectInTime + ", inspectInId="
                + inspectInId + ", userId=" + userId + ", itemInInfos=" + itemInInfos + ", scenarioInfo=" + scenarioInfo
                + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.pointId);
        dest.writeString(this.pointName);
        dest.writeString(this.inspectInTime);
        dest.writeLong(this.inspectInId);
        dest.writeLong(this.userId);
        // The list and the scenario are written last. A new field must go in at the same position
        // here and in the parcel constructor, or every later value is read from the wrong bytes.
        dest.writeTypedList(this.itemInInfos);
        dest.writeParcelable(this.scenarioInfo, flags);
    }

    protected PatrolItemCheckInfo(Parcel in) {
        this.pointId = in.readLong();
        this.pointName = in.readString();
        this.inspectInTime = in.readString();
        this.inspectInId = in.readLong();
        this.userId = in.readLong();
        this.itemInInfos = in.createTypedArrayList(PatrolIssueCheckInInfo.CREATOR);
        // The class loader of PatrolIssuesScenarioInfo is passed so the parcel can find that
        // class's CREATOR. A null scenario written by writeParcelable comes back as null.
        this.scenarioInfo = in.readParcelable(PatrolIssuesScenarioInfo.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel. It hands each Parcel
     * to the protected constructor above, so it relies on the same field order.
     */
    public static final Creator<PatrolItemCheckInfo> CREATOR = new Creator<PatrolItemCheckInfo>() {
        @Override
        public PatrolItemCheckInfo createFromParcel(Parcel source) {
            return new PatrolItemCheckInfo(source);
        }

        @Override
        public PatrolItemCheckInfo[] newArray(int size) {
            return new PatrolItemCheckInfo[size];
        }
    };
}
