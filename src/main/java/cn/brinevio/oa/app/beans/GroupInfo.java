package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组及其成员
 */
public class GroupInfo implements Parcelable {
    private long id;
    private String hxGroupId;
    private String avatar;
    private String name;
    private long createTime;
    private long updateTime;
    private String description;
    private UserSimpleInfo[] users;

    public GroupInfo() {
    }

    protected GroupInfo(Parcel in) {
        id = in.readLong();
        hxGroupId = in.readString();
        avatar = in.readString();
        name = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        description = in.readString();
        users = in.createTypedArray(UserSimpleInfo.CREATOR);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setHxGroupId(String hxGroupId) {
        this.hxGroupId = hxGroupId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UserSimpleInfo[] getUsers() {
        return users;
    }

    public void setUsers(UserSimpleInfo[] users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return "GroupInfo{id=" + id + ", name='" + name + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(hxGroupId);
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(description);
        dest.writeTypedArray(users, flags);
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
