package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个考勤时段：上班时间和下班时间，格式HH:mm
 */
public class SignTimesEntity implements Parcelable {
    private String startTime;
    private String endTime;

    public SignTimesEntity() {
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    protected SignTimesEntity(Parcel in) {
        startTime = in.readString();
        endTime = in.readString();
    }

    public static final Creator<SignTimesEntity> CREATOR = new Creator<SignTimesEntity>() {
        @Override
        public SignTimesEntity createFromParcel(Parcel source) {
            return new SignTimesEntity(source);
        }

        @Override
        public SignTimesEntity[] newArray(int size) {
            return new SignTimesEntity[size];
        }
    };
}
