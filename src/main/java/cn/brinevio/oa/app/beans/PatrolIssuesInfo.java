package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 巡检事项：名称和类型（1 核查，3 核查+文字，5 核查+拍照，7 核查+文字+拍照）；
 * 在事项组里按orderId排序。isChecked只是列表里的勾选状态
 */
public class PatrolIssuesInfo implements Parcelable {

    private long id;
    private String name;
    private int type;
    private String updateTime;
    private int orderId;
    private boolean isChecked;

    public PatrolIssuesInfo() {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * 同一个事项（id相同）即相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((PatrolIssuesInfo) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(updateTime);
        dest.writeInt(orderId);
        dest.writeByte(isChecked ? (byte) 1 : (byte) 0);
    }

    protected PatrolIssuesInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        type = in.readInt();
        updateTime = in.readString();
        orderId = in.readInt();
        isChecked = in.readByte() != 0;
    }

    public static final Creator<PatrolIssuesInfo> CREATOR = new Creator<PatrolIssuesInfo>() {
        @Override
        public PatrolIssuesInfo createFromParcel(Parcel source) {
            return new PatrolIssuesInfo(source);
        }

        @Override
        public PatrolIssuesInfo[] newArray(int size) {
            return new PatrolIssuesInfo[size];
        }
    };
}
