package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 巡检点的现场情况：文字描述和至多4张图片
 */
public class PatrolIssuesScenarioInfo implements Parcelable {

    private String decription;
    private String picture1;
    private String picture2;
    private String picture3;
    private String picture4;

    public PatrolIssuesScenarioInfo() {
    }

    /**
     * 从事项列表里的现场情况一行取出
     */
    public PatrolIssuesScenarioInfo(PatrolIssueCheckInInfo info) {
        decription = info.getDecription();
        picture1 = info.getPicture1();
        picture2 = info.getPicture2();
        picture3 = info.getPicture3();
        picture4 = info.getPicture4();
    }

    public String getDecription() {
        return decription;
    }

    public String getPicture1() {
        return picture1;
    }

    public String getPicture2() {
        return picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public String getPicture4() {
        return picture4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(decription);
        dest.writeString(picture1);
        dest.writeString(picture2);
        dest.writeString(picture3);
        dest.writeString(picture4);
    }

    protected PatrolIssuesScenarioInfo(Parcel in) {
        decription = in.readString();
        picture1 = in.readString();
        picture2 = in.readString();
        picture3 = in.readString();
        picture4 = in.readString();
    }

    public static final Creator<PatrolIssuesScenarioInfo> CREATOR = new Creator<PatrolIssuesScenarioInfo>() {
        @Override
        public PatrolIssuesScenarioInfo createFromParcel(Parcel source) {
            return new PatrolIssuesScenarioInfo(source);
        }

        @Override
        public PatrolIssuesScenarioInfo[] newArray(int size) {
            return new PatrolIssuesScenarioInfo[size];
        }
    };
}
