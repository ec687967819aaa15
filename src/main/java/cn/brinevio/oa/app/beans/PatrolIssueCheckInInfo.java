package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 巡检点上一个事项的检查结果：check为1正常、-1异常、0未检，另有文字描述和至多4张图片。
 * id为-1的是现场情况（情景项），它不核查，只有文字和图片
 */
public class PatrolIssueCheckInInfo implements Parcelable {

    /** 现场情况的名称和类型（文字+图片） */
    static final String SCENARIO_NAME = "现场情况";
    static final int SCENARIO_TYPE = 6;

    private long id;
    private long itemId;
    private String name;
    private int type;
    private int check;
    private String decription;
    private String picture1;
    private String picture2;
    private String picture3;
    private String picture4;

    public PatrolIssueCheckInInfo() {
    }

    /**
     * 把现场情况放进事项列表时用的一行
     */
    public PatrolIssueCheckInInfo(PatrolIssuesScenarioInfo scenarioInfo) {
        this();
        id = -1;
        name = SCENARIO_NAME;
        type = SCENARIO_TYPE;
        decription = scenarioInfo.getDecription();
        picture1 = scenarioInfo.getPicture1();
        picture2 = scenarioInfo.getPicture2();
        picture3 = scenarioInfo.getPicture3();
        picture4 = scenarioInfo.getPicture4();
    }

    /**
     * 还没有填写的现场情况
     */
    public static PatrolIssueCheckInInfo createPatrolScenarioInfo() {
        PatrolIssueCheckInInfo info = new PatrolIssueCheckInInfo();
        info.id = -1;
        info.name = SCENARIO_NAME;
        info.type = SCENARIO_TYPE;
        return info;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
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

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getDecription() {
        return decription;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    public String getPicture1() {
        return picture1;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public String getPicture2() {
        return picture2;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }

    public String getPicture4() {
        return picture4;
    }

    public void setPicture4(String picture4) {
        this.picture4 = picture4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(itemId);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(check);
        dest.writeString(decription);
        dest.writeString(picture1);
        dest.writeString(picture2);
        dest.writeString(picture3);
        dest.writeString(picture4);
    }

    protected PatrolIssueCheckInInfo(Parcel in) {
        id = in.readLong();
        itemId = in.readLong();
        name = in.readString();
        type = in.readInt();
        check = in.readInt();
        decription = in.readString();
        picture1 = in.readString();
        picture2 = in.readString();
        picture3 = in.readString();
        picture4 = in.readString();
    }

    public static final Creator<PatrolIssueCheckInInfo> CREATOR = new Creator<PatrolIssueCheckInInfo>() {
        @Override
        public PatrolIssueCheckInInfo createFromParcel(Parcel source) {
            return new PatrolIssueCheckInInfo(source);
        }

        @Override
        public PatrolIssueCheckInInfo[] newArray(int size) {
            return new PatrolIssueCheckInInfo[size];
        }
    };
}
