/*
 * Holds one patrol mode setting for a customer: the mode value, whether it is enabled, whether the
 * current user uses it and since when, whether the user has patrol permission, and the patrol
 * times. It is a plain Parcelable bean. writeToParcel and the parcel constructor share one field
 * order, which differs from the declaration order.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PatrolModeInfo implements Parcelable {

    private int mode;
    private long custId;
    private boolean enabled;
    private boolean isUsed; // 当前用户是否使用该模式
    private String usedDate; // 使用时间
    private List<PatrolTimeInfo> inspectTimes;
    //是否有巡检权限
    private boolean hasPermission;

    public PatrolModeInfo() {
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getCustId() {
        return custId;
    }

    public void setCustId(long custId) {
        this.custId = custId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public String getUsedDate() {
        return usedDate;
    }

    public void setUsedDate(String usedDate) {
        this.usedDate = usedDate;
    }

    public List<PatrolTimeInfo> getInspectTimes() {
        return inspectTimes;
    }

    public void setInspectTimes(List<PatrolTimeInfo> inspectTimes) {
        this.inspectTimes = inspectTimes;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeLong(this.custId);
        // Booleans are written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUsed ? (byte) 1 : (byte) 0);
        dest.writeString(this.usedDate);
        // hasPermission is written before inspectTimes even though it is declared after it. The
        // constructor reads in this same order, so both must change together.
        dest.writeByte(this.hasPermission ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.inspectTimes);
    }

    protected PatrolModeInfo(Parcel in) {
        this.mode = in.readInt();
        this.custId = in.readLong();
        this.enabled = in.readByte() != 0;
        this.isUsed = in.readByte() != 0;
        this.usedDate = in.readString();
        this.hasPermission = in.readByte() != 0;
        // Rebuilt with PatrolTimeInfo.CREATOR. A null list written above comes back as null rather
        // than empty.
        this.inspectTimes = in.createTypedArrayList(PatrolTimeInfo.CREATOR);
    }

    /**
     * Android's entry point for unparcelling. It delegates to the protected constructor, so it
     * depends on the write order above.
     */
    public static final Creator<PatrolModeInfo> CREATOR = new Creator<PatrolModeInfo>() {
        @Override
        public PatrolModeInfo createFromParcel(Parcel source) {
            return new PatrolModeInfo(source);
        }

        @Override
        public PatrolModeInfo[] newArray(int size) {
            return new PatrolModeInfo[size];
        }
    };
}
