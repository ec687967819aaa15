package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 联系人的一项自定义字段的值，保存时指向所属联系人（Contact列）
 */
@Table(name = "UserItemValue")
public class UserItemValueInfoV2 extends Model implements Parcelable {
    @Column(name = "ItemId")
    private long itemId;
    @Column(name = "Value")
    private String value;
    /**
     * Transient so that JSON conversions don't follow the link back to the contact.
     */
    @Column(name = "Contact", index = true)
    private transient ContactInfoV2 contactInfo;

    public UserItemValueInfoV2() {
    }

    protected UserItemValueInfoV2(Parcel in) {
        itemId = in.readLong();
        value = in.readString();
    }

    public long getItemId() {
        return itemId;
    }

    public String getValue() {
        return value;
    }

    public void setContactInfo(ContactInfoV2 contactInfo) {
        this.contactInfo = contactInfo;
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

    public static final Creator<UserItemValueInfoV2> CREATOR = new Creator<UserItemValueInfoV2>() {
        @Override
        public UserItemValueInfoV2 createFromParcel(Parcel in) {
            return new UserItemValueInfoV2(in);
        }

        @Override
        public UserItemValueInfoV2[] newArray(int size) {
            return new UserItemValueInfoV2[size];
        }
    };
}
