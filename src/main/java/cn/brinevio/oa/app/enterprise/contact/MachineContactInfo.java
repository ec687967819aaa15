package cn.brinevio.oa.app.enterprise.contact;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机通讯录中的一个号码：姓名、号码和头像（照片id）
 */
public class MachineContactInfo implements Parcelable {
    private long id;
    private String name;
    private String number;
    private long photoId;

    public MachineContactInfo() {
    }

    protected MachineContactInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        number = in.readString();
        photoId = in.readLong();
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeLong(photoId);
    }

    public static final Creator<MachineContactInfo> CREATOR = new Creator<MachineContactInfo>() {
        @Override
        public MachineContactInfo createFromParcel(Parcel in) {
            return new MachineContactInfo(in);
        }

        @Override
        public MachineContactInfo[] newArray(int size) {
            return new MachineContactInfo[size];
        }
    };
}
