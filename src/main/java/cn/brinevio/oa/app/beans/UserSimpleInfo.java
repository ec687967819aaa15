package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brinevio.oa.app.contactlist.data.ContactEntry;

/**
 * 用户的id、姓名和手机号；选择联系人时还带头像和状态。两个对象的id相同即视为同一用户
 */
public class UserSimpleInfo implements Parcelable {
    private long id;
    private String name;
    private String phone;
    private String icon;
    private String status;

    public UserSimpleInfo(long id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    public UserSimpleInfo(ContactInfo contact) {
        this(contact.getId(), contact.getName(), contact.getUserPhone());
        this.icon = contact.getAvatar();
        this.status = contact.getStatusDesc();
    }

    public UserSimpleInfo(ContactEntry entry) {
        this(entry.getContactInfo());
    }

    public UserSimpleInfo(DeptDetailUserInfo user) {
        this(user.getUserId(), user.getName(), user.getPhone());
        this.icon = user.getAvatar();
        this.status = user.getStatusDesc();
    }

    protected UserSimpleInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        phone = in.readString();
        icon = in.readString();
        status = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((UserSimpleInfo) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "UserSimpleInfo{id=" + id + ", name='" + name + "', phone='" + phone + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(icon);
        dest.writeString(status);
    }

    public static final Creator<UserSimpleInfo> CREATOR = new Creator<UserSimpleInfo>() {
        @Override
        public UserSimpleInfo createFromParcel(Parcel in) {
            return new UserSimpleInfo(in);
        }

        @Override
        public UserSimpleInfo[] newArray(int size) {
            return new UserSimpleInfo[size];
        }
    };
}
