/*
 * Describes a notice, with id, title, icon, content, source type, publish time and publisher,
 * company and poster ids, read and mark flags, confidentiality, note flag and scope type, and
 * parcels it for Android components. writeToParcel reads every field through its getter, and the
 * public Parcel constructor writes every field back through its setter. Both sides walk the fields
 * in the same sequence of long, strings, int, strings, two longs and seven ints. CREATOR turns a
 * Parcel back into an instance through that constructor.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公告的数据结构
 */
public class BusNoticeInfo implements Parcelable {

    private long id; /* 公告的id*/
    private String title;/* 公告的标题*/
    private String image; /* 公告的小图标*/
    private String content;/* 公告的内容*/
    private int fromType; /* 公告来源的类型 */
    private String createTime;/* 公告的发布的时间*/
    private String fromUser;/* 公告的发布人员*/
    private long custId;/* 公告的公司id*/
    private long postUserId;/* 公告发布人的id*/
    private int isRead;/* 读取状态 0 未读； 1 已读*/
    private int markRead;/* 标记阅读状态  0 未标记已读； 1 标记已读*/
    private int unRead;/* 标记未读状态  0 未标记未读； 1 标记未读*/

    private int isConfidentiality;/* 是否保密*/
    private int isNote;/* 是否便签, 0表示否，1表示是*/
    /**
     * No values are defined here for scopeType; it is stored and parceled as a plain int.
     */
    private int scopeType;

    public BusNoticeInfo() {
    }

    /**
     * Public, unlike the protected Parcel constructors of the other beans. It must read in the
     * exact order writeToParcel writes; a mismatch, for example swapping custId and postUserId,
     * silently swaps the values rather than failing.
     */
    public BusNoticeInfo(Parcel in) {
        // Each value goes through its setter, so any logic later added to a setter also runs when
        // a notice is unparceled.
        setId(in.readLong());
        setTitle(in.readString());
        setImage(in.readString());
        setContent(in.readString());
        setFromType(in.readInt());
        setCreateTime(in.readString());
        setFromUser(in.readString());
        setCustId(in.readLong());
        setPostUserId(in.readLong());
        setIsRead(in.readInt());
        setMarkRead(in.readInt());
        setUnRead(in.readInt());
        setIsConfidentiality(in.readInt());
        setIsNote(in.readInt());
        setScopeType(in.readInt());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public long getCustId() {
        return custId;
    }

    public void setCustId(long custId) {
        this.custId = custId;
    }

    public long getPostUserId() {
        return postUserId;
    }

    public void setPostUserId(long postUserId) {
        this.postUserId = postUserId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getMarkRead() {
        return markRead;
    }

    public void setMarkRead(int markRead) {
        this.markRead = markRead;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getIsConfidentiality() {
        return isConfidentiality;
    }

    public void setIsConfidentiality(int isConfidentiality) {
        this.isConfidentiality = isConfidentiality;
    }

    public int getIsNote() {
        return isNote;
    }

    public void setIsNote(int isNote) {
        this.isNote = isNote;
    }

    public int getScopeType() {
        return scopeType;
    }

    public void setScopeType(int scopeType) {
        this.scopeType = scopeType;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("BusNoticeInfo ");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is not used. Values are taken through the getters, so a subclass
     * overriding a getter changes what gets written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(getId());
        parcel.writeString(getTitle());
        parcel.writeString(getImage());
        parcel.writeString(getContent());
        parcel.writeInt(getFromType());
        parcel.writeString(getCreateTime());
        parcel.writeString(getFromUser());
        parcel.writeLong(getCustId());
        parcel.writeLong(getPostUserId());
        // The three read-state ints are written next to one another in the order isRead, markRead,
        // unRead. The constructor must read them back in that same order.
        parcel.writeInt(getIsRead());
        parcel.writeInt(getMarkRead());
        parcel.writeInt(getUnRead());
        parcel.writeInt(getIsConfidentiality());
        parcel.writeInt(getIsNote());
        parcel.writeInt(getScopeType());
    }

    /**
     * Android looks up this static CREATOR by name. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<BusNoticeInfo> CREATOR = new Creator<BusNoticeInfo>() {

        @Override
        public BusNoticeInfo[] newArray(int size) {
            return new BusNoticeInfo[size];
        }

        @Override
        public BusNoticeInfo createFromParcel(Parcel parcel) {
            return new BusNoticeInfo(parcel);
        }
    };
}
