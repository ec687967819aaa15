package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 参会人员；签到核验时还带会议名称、身份、签到次数和签到时间
 */
public class MeetingUserInfo implements Parcelable {
    private long id;
    private long userId;
    private String name;
    private String phone;
    private String email;
    private String icon;
    private String custName;
    /**
     * 状态说明，"正常"时列表显示手机号
     */
    private String status;
    private String meetingName;
    private String identityDesc;
    private int signTimes;
    private String signInTime;
    private String lastSignInTime;
    private String token;
    private long meetingId;

    public MeetingUserInfo() {
    }

    protected MeetingUserInfo(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        name = in.readString();
        phone = in.readString();
        email = in.readString();
        icon = in.readString();
        custName = in.readString();
        status = in.readString();
        meetingName = in.readString();
        identityDesc = in.readString();
        signTimes = in.readInt();
        signInTime = in.readString();
        lastSignInTime = in.readString();
        token = in.readString();
        meetingId = in.readLong();
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getIdentityDesc() {
        return identityDesc;
    }

    public int getSignTimes() {
        return signTimes;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public String getLastSignInTime() {
        return lastSignInTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public String toString() {
        return "MeetingUserInfo{userId=" + userId + ", name='" + name + "', phone='" + phone + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(userId);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(icon);
        dest.writeString(custName);
        dest.writeString(status);
        dest.writeString(meetingName);
        dest.writeString(identityDesc);
        dest.writeInt(signTimes);
        dest.writeString(signInTime);
        dest.writeString(lastSignInTime);
        dest.writeString(token);
        dest.writeLong(meetingId);
    }

    public static final Creator<MeetingUserInfo> CREATOR = new Creator<MeetingUserInfo>() {
        @Override
        public MeetingUserInfo createFromParcel(Parcel in) {
            return new MeetingUserInfo(in);
        }

        @Override
        public MeetingUserInfo[] newArray(int size) {
            return new MeetingUserInfo[size];
        }
    };
}
