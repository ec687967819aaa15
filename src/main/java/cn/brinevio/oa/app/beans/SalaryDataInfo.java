/*
 * Holds one month's salary view: salary entries, personal-info entries, the import time and the
 * month string. Both lists hold SalaryDataItem and go through a Parcel using the same CREATOR, so
 * list order in the parcel is what tells them apart.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SalaryDataInfo implements Parcelable{
    //薪资
    private List<SalaryDataItem> dataInfo;
    //个人信息
    private List<SalaryDataItem> userInfo;
    //工资数据导入时间yyyy-MM-dd HH:mm:ss
    private String importTime;
    //月份
    private String month;

    public List<SalaryDataItem> getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(List<SalaryDataItem> dataInfo) {
        this.dataInfo = dataInfo;
    }

    public List<SalaryDataItem> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<SalaryDataItem> userInfo) {
        this.userInfo = userInfo;
    }

    public String getImportTime() {
        return importTime;
    }

    public void setImportTime(String importTime) {
        this.importTime = importTime;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    @Override
    public String toString() {
        return "SalaryDataInfo{" +
                "dataInfo=" + dataInfo +
                ", userInfo=" + userInfo +
                ", importTime='" + importTime + '\'' +
                '}';
    }

    public SalaryDataInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // dataInfo must be written before userInfo and read back in that order. Both are
        // SalaryDataItem lists, so swapping the order on one side would not throw; it would
        // silently move salary rows into the personal-info list and back.
        dest.writeTypedList(this.dataInfo);
        dest.writeTypedList(this.userInfo);
        dest.writeString(this.importTime);
        dest.writeString(this.month);
    }

    protected SalaryDataInfo(Parcel in) {
        this.dataInfo = in.createTypedArrayList(SalaryDataItem.CREATOR);
        this.userInfo = in.createTypedArrayList(SalaryDataItem.CREATOR);
        // The time and month are plain strings. No format is checked, so a value that does not
        // follow the commented pattern passes through as is.
        this.importTime = in.readString();
        this.month = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<SalaryDataInfo> CREATOR = new Creator<SalaryDataInfo>() {
        @Override
        public SalaryDataInfo createFromParcel(Parcel source) {
            return new SalaryDataInfo(source);
        }

        @Override
        public SalaryDataInfo[] newArray(int size) {
            return new SalaryDataInfo[size];
        }
    };
}
