package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的部门：id和名称
 */
public class DeptSimpleInfo implements Parcelable {
    private long id;
    private String name;

    public DeptSimpleInfo(DeptDetailInfo dept) {
        this.id = dept.getId();
        this.name = dept.getName();
    }

    protected DeptSimpleInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    public static final Creator<DeptSimpleInfo> CREATOR = new Creator<DeptSimpleInfo>() {
        @Override
        public DeptSimpleInfo createFromParcel(Parcel in) {
            return new DeptSimpleInfo(in);
        }

        @Override
        public DeptSimpleInfo[] newArray(int size) {
            return new DeptSimpleInfo[size];
        }
    };
}
