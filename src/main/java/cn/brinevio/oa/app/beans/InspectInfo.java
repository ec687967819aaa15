package cn.brinevio.oa.app.beans;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import cn.brinevio.oa.app.checkin.interfaces.ICheckInType;
import cn.brinevio.oa.app.utils.DateUtils;

import java.util.Date;

/**
 * 巡检打卡：在巡检点（pointId，或扫到的标签sn）打卡，带上位置、用户和SIM卡号；
 * 服务器回填id、打卡时间和结果（resultCode为1是正常打卡）
 */
public class InspectInfo implements ICheckInType {

    private long id;
    private long pointId;
    private String sn;
    private long userId;
    private String iccId;
    private String positionData;
    private String positionDesc;
    private String actrualPOI;
    private String inspectTime;
    private int resultCode;
    private String resultDesc;

    public InspectInfo() {
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    @Override
    public void setPositionData(String positionData) {
        this.positionData = positionData;
    }

    @Override
    public void setPositionDesc(String positionDesc) {
        this.positionDesc = positionDesc;
    }

    @Override
    public void setActrualPOI(String actrualPOI) {
        this.actrualPOI = actrualPOI;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String getResultDesc() {
        return resultDesc;
    }

    @Override
    public String getType() {
        return "inspect";
    }

    @Override
    public Date getDate() {
        return DateUtils.parseDate(inspectTime);
    }

    @Override
    public int getDescColor() {
        return Color.GRAY;
    }

    /**
     * 正常打卡为绿色，其它为红色
     */
    @Override
    public int getResultColor() {
        return resultCode == 1 ? Color.rgb(0x30, 0x9c, 0x00) : Color.rgb(0xff, 0x4a, 0x4a);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(pointId);
        dest.writeString(sn);
        dest.writeLong(userId);
        dest.writeString(iccId);
        dest.writeString(positionData);
        dest.writeString(positionDesc);
        dest.writeString(actrualPOI);
        dest.writeString(inspectTime);
        dest.writeInt(resultCode);
        dest.writeString(resultDesc);
    }

    protected InspectInfo(Parcel in) {
        id = in.readLong();
        pointId = in.readLong();
        sn = in.readString();
        userId = in.readLong();
        iccId = in.readString();
        positionData = in.readString();
        positionDesc = in.readString();
        actrualPOI = in.readString();
        inspectTime = in.readString();
        resultCode = in.readInt();
        resultDesc = in.readString();
    }

    public static final Parcelable.Creator<InspectInfo> CREATOR = new Parcelable.Creator<InspectInfo>() {
        @Override
        public InspectInfo createFromParcel(Parcel source) {
            return new InspectInfo(source);
        }

        @Override
        public InspectInfo[] newArray(int size) {
            return new InspectInfo[size];
        }
    };
}
