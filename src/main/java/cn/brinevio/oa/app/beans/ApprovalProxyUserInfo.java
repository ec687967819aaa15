package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批代理：代理人、代理的审批模块（1请假 2出差 3外出 4考勤修正）和代理时段
 */
public class ApprovalProxyUserInfo implements Parcelable {
    private long proxyUserId;
    private String proxyUserName;
    private List<Integer> proxyTypes;
    private String startTime;
    private String endTime;

    public ApprovalProxyUserInfo() {
    }

    protected ApprovalProxyUserInfo(Parcel in) {
        proxyUserId = in.readLong();
        proxyUserName = in.readString();
        proxyTypes = new ArrayList<Integer>();
        in.readList(proxyTypes, Integer.class.getClassLoader());
        startTime = in.readString();
        endTime = in.readString();
    }

    public long getProxyUserId() {
        return proxyUserId;
    }

    public void setProxyUserId(long proxyUserId) {
        this.proxyUserId = proxyUserId;
    }

    public String getProxyUserName() {
        return proxyUserName;
    }

    public void setProxyUserName(String proxyUserName) {
        this.proxyUserName = proxyUserName;
    }

    public List<Integer> getProxyTypes() {
        return proxyTypes;
    }

    public void setProxyTypes(List<Integer> proxyTypes) {
        this.proxyTypes = proxyTypes;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(proxyUserId);
        dest.writeString(proxyUserName);
        dest.writeList(proxyTypes);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    public static final Creator<ApprovalProxyUserInfo> CREATOR = new Creator<ApprovalProxyUserInfo>() {
        @Override
        public ApprovalProxyUserInfo createFromParcel(Parcel in) {
            return new ApprovalProxyUserInfo(in);
        }

        @Override
        public ApprovalProxyUserInfo[] newArray(int size) {
            return new ApprovalProxyUserInfo[size];
        }
    };
}
