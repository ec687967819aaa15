package cn.brinevio.oa.app.paperscenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A space's settings: its password (MD5, when isSecure is 1) and the used and total bytes.
 */
public class CloudCapacity implements Parcelable {

    private int locationType;
    private long targetId;
    private int isSecure;
    private String password;
    private long usedSpace;
    private long totalSpace;

    public CloudCapacity() {
    }

    protected CloudCapacity(Parcel in) {
        locationType = in.readInt();
        targetId = in.readLong();
        isSecure = in.readInt();
        password = in.readString();
        usedSpace = in.readLong();
        totalSpace = in.readLong();
    }

    public int getLocationType() {
        return locationType;
    }

    public long getTargetId() {
        return targetId;
    }

    public int getIsSecure() {
        return isSecure;
    }

    public String getPassword() {
        return password;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locationType);
        dest.writeLong(targetId);
        dest.writeInt(isSecure);
        dest.writeString(password);
        dest.writeLong(usedSpace);
        dest.writeLong(totalSpace);
    }

    public static final Creator<CloudCapacity> CREATOR = new Creator<CloudCapacity>() {
        @Override
        public CloudCapacity createFromParcel(Parcel in) {
            return new CloudCapacity(in);
        }

        @Override
        public CloudCapacity[] newArray(int size) {
            return new CloudCapacity[size];
        }
    };
}
