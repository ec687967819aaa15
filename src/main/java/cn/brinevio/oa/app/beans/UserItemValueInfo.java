package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的一项自定义字段的值
 */
public class UserItemValueInfo implements Parcelable {
    private long itemId;
    private String value;

    public UserItemValueInfo(UserItemValueInfoV2 info) {
        this.itemId = info.getItemId();
        this.value = info.getValue();
    }

    protected UserItemValueInfo(Parcel in) {
        itemId = in.readLong();
        value = in.readString();
    }

    public long getItemId() {
        return itemId;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(itemId);
        dest.writeString(value);
    }

    public static final Creator<UserItemValueInfo> CREATOR = new Creator<UserItemValueInfo>() {
        @Override
        public UserItemValueInfo createFromParcel(Parcel in) {
            return new UserItemValueInfo(in);
        }

        @Override
        public UserItemValueInfo[] newArray(int size) {
            return new UserItemValueInfo[size];
        }
    };
}
