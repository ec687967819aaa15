package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用户信息
 */
public class UserInfo implements Parcelable {

    private long id;
    private String name;
    private String phone;
    private String tel;
    private String avatar;
    private int sex;
    private String email;
    private String custId;
    private String custName;
    private String department;
    private String position;
    private String registerTime;
    private int externalFlag;
    private int isYjtUser;
    private String yjtToken;
    private boolean inPhoneWhiteList;
    private List<UserItemInfo> clientItems;
    private List<UserItemValueInfo> customItems;
    /** 卡类型："9"为蓝牙手环卡，"8"为NFC手机卡 */
    private String userCardType;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        phone = in.readString();
        tel = in.readString();
        avatar = in.readString();
        sex = in.readInt();
        email = in.readString();
        custId = in.readString();
        custName = in.readString();
        department = in.readString();
        position = in.readString();
        registerTime = in.readString();
        externalFlag = in.readInt();
        isYjtUser = in.readInt();
        yjtToken = in.readString();
        inPhoneWhiteList = in.readByte() != 0;
        customItems = in.createTypedArrayList(UserItemValueInfo.CREATOR);
        userCardType = in.readString();
    }

    public long getId() {
        return id;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public int getExternalFlag() {
        return externalFlag;
    }

    public void setExternalFlag(int externalFlag) {
        this.externalFlag = externalFlag;
    }

    public int getIsYjtUser() {
        return isYjtUser;
    }

    public String getUserCardType() {
        return userCardType;
    }

    public String getYjtToken() {
        return yjtToken;
    }

    public boolean isInPhoneWhiteList() {
        return inPhoneWhiteList;
    }

    public List<UserItemInfo> getClientItems() {
        return clientItems;
    }

    public void setClientItems(List<UserItemInfo> clientItems) {
        this.clientItems = clientItems;
    }

    /**
     * 通讯录自定义字段的值
     */
    public List<UserItemValueInfo> getCustomItems() {
        return customItems;
    }

    public void setCustomItems(List<UserItemValueInfo> customItems) {
        this.customItems = customItems;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return id == ((UserInfo) obj).id;
    }

    @Override
    public String toString() {
        return "UserInfo [id=" + id + ", name=" + name + ", custId=" + custId + "]";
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
        dest.writeString(tel);
        dest.writeString(avatar);
        dest.writeInt(sex);
        dest.writeString(email);
        dest.writeString(custId);
        dest.writeString(custName);
        dest.writeString(department);
        dest.writeString(position);
        dest.writeString(registerTime);
        dest.writeInt(externalFlag);
        dest.writeInt(isYjtUser);
        dest.writeString(yjtToken);
        dest.writeByte((byte) (inPhoneWhiteList ? 1 : 0));
        dest.writeTypedList(customItems);
        dest.writeString(userCardType);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
