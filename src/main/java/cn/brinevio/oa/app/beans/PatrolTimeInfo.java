package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 巡检模式里的一段巡检时间（"HH:mm"起止）
 */
public class PatrolTimeInfo implements Parcelable {

    private String startTime;
    private String endTime;

    public PatrolTimeInfo() {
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

    protected PatrolTimeInfo(Parcel in) {
        startTime = in.readString();
        endTime = in.readString();
    }

    public static final Creator<PatrolTimeInfo> CREATOR = new Creator<PatrolTimeInfo>() {
        @Override
        public PatrolTimeInfo createFromParcel(Parcel source) {
            return new PatrolTimeInfo(source);
        }

        @Override
        public PatrolTimeInfo[] newArray(int size) {
            return new PatrolTimeInfo[size];
        }
    };
}
