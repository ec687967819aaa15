/*
 * Represents one contact in three forms: an ActiveAndroid row in table Contact, Gson-annotated
 * fields read from JSON, and a Parcelable passed between Android components. Rows are deduplicated
 * on the pair of id and type. Both columns share the unique group contact_id with REPLACE, so
 * saving a second row with the same pair overwrites the first. The constructor taking a
 * ContactInfo and changeToContactInfo convert to and from the older model. init derives namepinyin
 * and initial from name. writeToParcel and the Parcel constructor must read and write the fields
 * in exactly the same order.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brinevio.oa.app.utils.StringHashUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * items() passes the string Contact to getMany as the column of UserItemValueInfoV2 that refers
 * back to a row of this class.
 */
@Table(name = "Contact")
public class ContactInfoV2 extends Model implements Parcelable {
    /**
     * Server-side contact id, stored in column user_id and separate from Model's own row id. It
     * shares unique group contact_id with type, so only the pair (id, type) must be unique. The
     * same id may appear once per type.
     */
    @Column(name = "user_id", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = {"contact_id"})
    @Expose
    private long id;
    @Column(name = "Name")
    @Expose
    private String name;
    @Column(name = "Phone")
    @Expose
    private String phone;
    @Column(name = "Tel")
    @Expose
    private String tel;
    @Column(name = "Avatar")
    @Expose
    private String avatar;
    @Column(name = "Department")
    @Expose
    private String department;
    @Column(name = "Position")
    @Expose
    private String position;
    @Column(name = "RegisiterTime")
    @Expose
    private String regisiterTime;
    @Column(name = "Email")
    @Expose
    private String email;
    @Column(name = "Sex")
    @Expose
    private int sex;
    /**
     * Indexed because customer id is a column that rows are filtered by.
     */
    @Column(name = "CustId", index = true)
    @Expose
    private String custId;
    @Column(name = "CustName")
    @Expose
    private String custName;
    @Column(name = "Actived")
    @Expose
    private int actived;
    @Column(name = "ExternalFlag")
    @Expose
    private int externalFlag;
    /**
     * Filled by init from namepinyin, so it stays null until init runs with a non-empty name.
     */
    @Column(name = "Initial")
    @Expose
    private String initial;
    //姓名拼音
    @Column(name = "Namepinyin", index = true)
    @Expose
    private String namepinyin;
    @Column(name = "StatusDesc")
    @Expose
    private String statusDesc;
    private List<UserItemValueInfoV2> customItems;

    /*
    与 id 一起组成数据库排重的唯一组
     */
    @Column(name = "type", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = {"contact_id"})
    @Expose
    private int type;
    private long userId;//内外部用户id

    /**
     * Copies every listed field from the older model, then calls init last so that namepinyin and
     * initial are computed from the name just copied.
     */
    public ContactInfoV2(ContactInfo oldContactInfo) {
        this.id = oldContactInfo.getId();
        this.name = oldContactInfo.getName();
        this.phone = oldContactInfo.getPhone();
        this.tel = oldContactInfo.getTel();
        this.avatar = oldContactInfo.getAvatar();
        this.department = oldContactInfo.getDepartment();
        this.position = oldContactInfo.getPosition();
        this.regisiterTime = oldContactInfo.getRegisterTime();
        this.email = oldContactInfo.getEmail();
        this.sex = oldContactInfo.getSex();
        this.custId = oldContactInfo.getCustId();
        this.custName = oldContactInfo.getCustName();
        this.actived = oldContactInfo.getActived();
        this.externalFlag = oldContactInfo.getExternalFlag();
        this.type = oldContactInfo.getType();
        init();
    }

    /**
     * Builds a fresh ContactInfo. Both its id and its userId come from this.id. register is true
     * only when actived equals 1, so for example actived 0 or 2 gives false. The custom items pass
     * through getItemValueInfo, which hands ContactInfo a non-null list even when customItems is
     * null.
     */
    public ContactInfo changeToContactInfo() {
        ContactInfo oldContactInfo = new ContactInfo();
        oldContactInfo.setId(this.id);
        oldContactInfo.setUserId(this.id);
        oldContactInfo.setName(this.name);
        oldContactInfo.setPhone(this.phone);
        oldContactInfo.setTel(this.tel);
        oldContactInfo.setAvatar(this.avatar);
        oldContactInfo.setDepartment(this.department);
        oldContactInfo.setPosition(this.position);
        oldContactInfo.setRegisterTime(this.regisiterTime);
        oldContactInfo.setEmail(this.email);
        oldContactInfo.setSex(this.sex);
        oldContactInfo.setCustId(this.custId);
        oldContactInfo.setCustName(this.custName);
        oldContactInfo.setActived(this.getActived());
        oldContactInfo.setExternalFlag(this.externalFlag);
        oldContactInfo.setType(this.type);
        oldContactInfo.setStatusDesc(this.statusDesc);
        oldContactInfo.setRegister(this.actived == 1);
        oldContactInfo.setCustomItems(this.getItemValueInfo());
        return oldContactInfo;
    }

    /**
     * Returns a new list on every call, so changing it does not touch customItems. When
     * customItems is null the list is empty. Otherwise it holds one UserItemValueInfo per entry,
     * in the same order.
     */
    public List<UserItemValueInfo> getItemValueInfo() {

        List<UserItemValueInfo> list = null;
        if (customItems == null) {
            list = new ArrayList<UserItemValueInfo>();
        } else {
            list = new ArrayList<UserItemValueInfo>();
            for (UserItemValueInfoV2 itemValueInfo : customItems) {
                list.add(new UserItemValueInfo(itemValueInfo));
            }
        }

        return list;
    }


    /**
     * Runs only for a non-empty name. With a null or empty name, namepinyin and initial keep
     * whatever values they had before. The initial is taken from the pinyin just computed, so the
     * two assignments must stay in this order.
     */
    public void init() {
        //计算出姓名字串的拼音
        if (!TextUtils.isEmpty(name)) {
            namepinyin = StringHashUtils.toPinyin(name);
            initial = StringHashUtils.getInitial(this.namepinyin);
        }
    }

    public String getNamepinyin() {
        return namepinyin;
    }

    public void setNamepinyin(String namepinyin) {
        this.namepinyin = namepinyin;
    }

    /**
     * Returns the server contact id, not the row id from Model.getId.
     */
    public long getContactId() {
        return id;
    }

    public void setContactId(long id) {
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

    public String getRegisiterTime() {
        return regisiterTime;
    }

    public void setRegisiterTime(String regisiterTime) {
        this.regisiterTime = regisiterTime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    /**
     * Reads id, not the userId field, so it returns the same value as getContactId.
     */
    public long getUserId() {
        return this.id;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public int getActived() {
        return actived;
    }

    public void setActived(int actived) {
        this.actived = actived;
    }

    public int getExternalFlag() {
        return externalFlag;
    }

    public void setExternalFlag(int externalFlag) {
        this.externalFlag = externalFlag;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    /**
     * Writes the userId field, which getUserId does not read. The value is kept only through
     * writeToParcel.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public List<UserItemValueInfoV2> getCustomItems() {
        return customItems;
    }

    public void setCustomItems(List<UserItemValueInfoV2> customItems) {
        this.customItems = customItems;
    }

    /**
     * Queries the database through Model.getMany for UserItemValueInfoV2 rows whose Contact column
     * points at this row. It does not read or fill customItems.
     */
    public List<UserItemValueInfoV2> items() {
        return getMany(UserItemValueInfoV2.class, "Contact");
    }

    /**
     * ActiveAndroid needs this no-argument constructor to create instances when it loads rows.
     */
    public ContactInfoV2() {
        super();
    }

    @Override
    public String toString() {
        return "ContactInfoV2{" +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", tel='" + tel + '\'' +
                ", avatar='" + avatar + '\'' +
                ", department='" + department + '\'' +
                ", position='" + position + '\'' +
                ", regisiterTime='" + regisiterTime + '\'' +
                ", email='" + email + '\'' +
                ", sex=" + sex +
                ", custId='" + custId + '\'' +
                ", custName='" + custName + '\'' +
                ", actived=" + actived +
                ", externalFlag=" + externalFlag +
                ", initial='" + initial + '\'' +
                ", namepinyin='" + namepinyin + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id and type first, then the remaining fields. The constructor at 369 must read
        // them back in exactly this sequence, or every later field is shifted. Model's own row id
        // is not written.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.tel);
        dest.writeString(this.avatar);
        dest.writeString(this.department);
        dest.writeString(this.position);
        dest.writeString(this.regisiterTime);
        dest.writeString(this.email);
        dest.writeInt(this.sex);
        dest.writeString(this.custId);
        dest.writeString(this.custName);
        dest.writeInt(this.actived);
        dest.writeInt(this.externalFlag);
        dest.writeString(this.initial);
        dest.writeString(this.namepinyin);
        dest.writeString(this.statusDesc);
        dest.writeLong(this.userId);
        // A null customItems is written as a null list, and createTypedArrayList turns it back
        // into null on the reading side.
        dest.writeTypedList(this.customItems);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. It assigns namepinyin and initial
     * directly without calling init, so they come back exactly as they were sent.
     */
    protected ContactInfoV2(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
        this.tel = in.readString();
        this.avatar = in.readString();
        this.department = in.readString();
        this.position = in.readString();
        this.regisiterTime = in.readString();
        this.email = in.readString();
        this.sex = in.readInt();
        this.custId = in.readString();
        this.custName = in.readString();
        this.actived = in.readInt();
        this.externalFlag = in.readInt();
        this.initial = in.readString();
        this.namepinyin = in.readString();
        this.statusDesc = in.readString();
        this.userId = in.readLong();
        this.customItems = in.createTypedArrayList(UserItemValueInfoV2.CREATOR);
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ContactInfoV2> CREATOR = new Creator<ContactInfoV2>() {
        @Override
        public ContactInfoV2 createFromParcel(Parcel source) {
            return new ContactInfoV2(source);
        }

        @Override
        public ContactInfoV2[] newArray(int size) {
            return new ContactInfoV2[size];
        }
    };

    /**
     * Two contacts are equal only when they have the same class, super.equals also agrees, and
     * both id and type match. This is the same pair that forms the database unique group.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ContactInfoV2 that = (ContactInfoV2) o;

        if (id != that.id) return false;
        return type == that.type;

    }

}
