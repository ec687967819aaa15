package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 巡检事项组：名称和组内按顺序绑定的事项。isChecked只是列表里的勾选状态
 */
public class PatrolIssuesGroupInfo implements Parcelable {

    private long id;
    private String name;
    private String updateTime;
    private List<PatrolIssuesInfo> itemInfo;
    private boolean isChecked;

    public PatrolIssuesGroupInfo() {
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<PatrolIssuesInfo> getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(List<PatrolIssuesInfo> itemInfo) {
        this.itemInfo = itemInfo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(updateTime);
        dest.writeTypedList(itemInfo);
        dest.writeByte(isChecked ? (byte) 1 : (byte) 0);
    }

    protected PatrolIssuesGroupInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        updateTime = in.readString();
        itemInfo = in.createTypedArrayList(PatrolIssuesInfo.CREATOR);
        isChecked = in.readByte() != 0;
    }

    public static final Creator<PatrolIssuesGroupInfo> CREATOR = new Creator<PatrolIssuesGroupInfo>() {
        @Override
        public PatrolIssuesGroupInfo createFromParcel(Parcel source) {
            return new PatrolIssuesGroupInfo(source);
        }

        @Override
        public PatrolIssuesGroupInfo[] newArray(int size) {
            return new PatrolIssuesGroupInfo[size];
        }
    };
}
