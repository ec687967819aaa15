package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 工资条的一行：名称、数值，type为0时突出显示，为1时灰色
 */
public class SalaryDataItem implements Parcelable {
    private String name;
    private String value;
    private int type;

    public SalaryDataItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeInt(type);
    }

    protected SalaryDataItem(Parcel in) {
        name = in.readString();
        value = in.readString();
        type = in.readInt();
    }

    public static final Creator<SalaryDataItem> CREATOR = new Creator<SalaryDataItem>() {
        @Override
        public SalaryDataItem createFromParcel(Parcel source) {
            return new SalaryDataItem(source);
        }

        @Override
        public SalaryDataItem[] newArray(int size) {
            return new SalaryDataItem[size];
        }
    };
}
