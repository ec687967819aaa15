/*
 * Extends UserInfo with a registration flag, a nullable user id, an activation int, a type and a
 * status description, and adds phone masking, id-aware equality and parceling. getPhone asks the
 * ContactManager singleton whether the inherited phone should be hidden. The raw number stays
 * reachable through getUserPhone. Equality and hashing first defer to UserInfo and then add
 * userId. Parceling writes the UserInfo part first and then this class's fields, and the Parcel
 * constructor reads them back the same way.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brinevio.oa.app.contactlist.cache.ContactManager;

/**
 * 联系人信息
 */
public class ContactInfo extends UserInfo implements Parcelable {

    private boolean isRegister;

    /**
     * Boxed so an unset id can be null. The getter reports that case as -1, while equals, hashCode
     * and parceling still see the null.
     */
    private Long userId;
    //是否被激活用户
    private int actived;
    private int type;
    private String statusDesc;

    public ContactInfo() {
    }

    /**
     * super(in) must come first because writeToParcel writes the UserInfo part before this class's
     * fields.
     */
    protected ContactInfo(Parcel in) {
        super(in);
        isRegister = in.readByte() != 0;
        // readValue pairs with writeValue, so a null userId survives the round trip as null rather
        // than 0.
        userId = (Long) in.readValue(Long.class.getClassLoader());
        actived = in.readInt();
        type = in.readInt();
        statusDesc = in.readString();
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    public Long getUserId() {
        // The int -1 is promoted to long and boxed, so an unset id returns Long -1, while a set id
        // of 42 returns 42.
        return userId == null ? -1 : userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 获取激活状态
     */
    public int getActived() {
        return actived;
    }

    /**
     * 设置激活状态
     */
    public void setActived(int actived) {
        this.actived = actived;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    // 号码被设为保密时不显示真实号码
    @Override
    public String getPhone() {
        // The check is made on the raw inherited number, and the fixed text "保密" is returned in
        // its place.
        if (ContactManager.getInstance().isHiddenPhone(super.getPhone())) {
            return "保密";
        }
        return super.getPhone();
    }

    /**
     * Bypasses the masking in getPhone and always returns the stored number, for callers that need
     * the real value.
     */
    public String getUserPhone () {
        return super.getPhone();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Example: a UserInfo hash of 7 and userId 42 give 31 * 7 + 42 = 259, because
        // Long.hashCode of 42 is 42. A null userId contributes 0.
        int result = super.hashCode();
        result = prime * result
                + ((userId == null) ? 0 : userId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal UserInfo data is required first. The userId comparison below can only narrow
        // equality further.
        if (!super.equals(obj)) {
            return false;
        }
        // Exact class comparison, so a subclass instance is never equal to a plain ContactInfo
        // even when all the fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ContactInfo other = (ContactInfo) obj;
        // Two contacts with null ids are equal here, provided their UserInfo parts are equal.
        if (userId == null) {
            if (other.userId != null) {
                return false;
            }
        } else if (!userId.equals(other.userId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only isRegister and userId are added after the superclass text; actived, type and
        // statusDesc are left out.
        return super.toString() + "ContactInfo [isRegister=" + isRegister
                + ", userId=" + userId + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order is isRegister byte, userId value, actived, type, statusDesc, the same order the Parcel
        // constructor reads.
        dest.writeByte((byte) (isRegister ? 1 : 0));
        dest.writeValue(userId);
        dest.writeInt(actived);
        dest.writeInt(type);
        dest.writeString(statusDesc);
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };
}
