/*
 * Describes a sign-in mode: the mode value, the working days as Integer values, the sign-in time
 * slots, whether the user uses it and since when, and whether the user has sign-in permission. It
 * is a Parcelable bean whose parcel order differs from its declaration order, with the two lists
 * written last.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SignModeInfo implements Parcelable {
    //签到模式
    private int mode;
    //签到工作日
    private List<Integer> workDays;
    //签到时间
    private List<SignTimesEntity> signTimes;
    private boolean isUsed;
    private String usedDate;
    //是否有签到权限
    private boolean hasPermission;
    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setWorkDays(List<Integer> workDays) {
        this.workDays = workDays;
    }
    public void setSignTimes(List<SignTimesEntity> signTimes) {
        this.signTimes = signTimes;
    }
    public int getMode() {
        return mode;
    }
    public List<Integer> getWorkDays() {
        return workDays;
    }
    public List<SignTimesEntity> getSignTimes() {
        return signTimes;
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

    public boolean isHasPermission() {
        return hasPermission;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    /**
     * Prints only mode, workDays and signTimes, each on its own indented line.
     */
    @Override
    public String toString() {
        return "\nSignModeInfo{" +
                "\n   mode=" + mode +
                "\n   workDays=" + workDays +
                "\n   signTimes=" + signTimes +
                "\n}";
    }

    public SignModeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeByte(this.isUsed ? (byte) 1 : (byte) 0);
        dest.writeString(this.usedDate);
        dest.writeByte(this.hasPermission ? (byte) 1 : (byte) 0);
        // workDays uses the generic writeList, which tags each Integer with its type. signTimes
        // uses writeTypedList, which relies on the entity's CREATOR.
        dest.writeList(this.workDays);
        dest.writeTypedList(this.signTimes);
    }

    protected SignModeInfo(Parcel in) {
        this.mode = in.readInt();
        this.isUsed = in.readByte() != 0;
        this.usedDate = in.readString();
        this.hasPermission = in.readByte() != 0;
        // readList fills an existing list, so one is created first. If a null workDays was
        // written, nothing is added and the field becomes an empty list rather than null.
        this.workDays = new ArrayList<Integer>();
        in.readList(this.workDays, Integer.class.getClassLoader());
        this.signTimes = in.createTypedArrayList(SignTimesEntity.CREATOR);
    }

    /**
     * Android uses this to rebuild instances and arrays through the protected constructor.
     */
    public static final Creator<SignModeInfo> CREATOR = new Creator<SignModeInfo>() {
        @Override
        public SignModeInfo createFromParcel(Parcel source) {
            return new SignModeInfo(source);
        }

        @Override
        public SignModeInfo[] newArray(int size) {
            return new SignModeInfo[size];
        }
    };
}
