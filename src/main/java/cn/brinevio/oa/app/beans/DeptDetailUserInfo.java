package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import io.teldalio.adapter.TreeNode;

import java.util.List;

/**
 * 组织架构中的一个成员。status为3表示已激活的成员，可查看详情和被选择
 */
public class DeptDetailUserInfo implements TreeNode, Parcelable {

    public static final int STATUS_ACTIVE = 3;

    private long userId;
    private int type;
    private String name;
    private String avatar;
    private String phone;
    private int sex;
    private int status;
    private String statusDesc;
    private String position;
    private int orderIndex;
    private List<UserItemValueInfo> customItems;
    private boolean checked;

    public DeptDetailUserInfo(ContactInfoV2 contact) {
        this.userId = contact.getUserId();
        this.type = contact.getType();
        this.name = contact.getName();
        this.avatar = contact.getAvatar();
        this.phone = contact.getPhone();
        this.sex = contact.getSex();
        this.status = contact.getActived() == 1 ? STATUS_ACTIVE : 0;
        this.statusDesc = contact.getStatusDesc();
        this.position = contact.getPosition();
        this.customItems = contact.getItemValueInfo();
    }

    protected DeptDetailUserInfo(Parcel in) {
        userId = in.readLong();
        type = in.readInt();
        name = in.readString();
        avatar = in.readString();
        phone = in.readString();
        sex = in.readInt();
        status = in.readInt();
        statusDesc = in.readString();
        position = in.readString();
        orderIndex = in.readInt();
        customItems = in.createTypedArrayList(UserItemValueInfo.CREATOR);
        checked = in.readByte() != 0;
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public List<UserItemValueInfo> getCustomItems() {
        return customItems;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getXTitle() {
        return name;
    }

    @Override
    public List<TreeNode> getXChildren() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(phone);
        dest.writeInt(sex);
        dest.writeInt(status);
        dest.writeString(statusDesc);
        dest.writeString(position);
        dest.writeInt(orderIndex);
        dest.writeTypedList(customItems);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Creator<DeptDetailUserInfo> CREATOR = new Creator<DeptDetailUserInfo>() {
        @Override
        public DeptDetailUserInfo createFromParcel(Parcel in) {
            return new DeptDetailUserInfo(in);
        }

        @Override
        public DeptDetailUserInfo[] newArray(int size) {
            return new DeptDetailUserInfo[size];
        }
    };
}
