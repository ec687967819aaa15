/*
 * Parcelable bean holding one rule: an id and four int settings. writeToParcel writes the five
 * fields in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR
 * lets Android rebuild instances from a Parcel.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class LegworkInRuleInfo implements Parcelable {

    private long id;

    private int inCount;

    private int isUsePhotoPicture;

    private int isTrim;

    private int trimScope;

    public LegworkInRuleInfo(){}

    /**
     * The reads follow the order writeToParcel writes: id, inCount, isUsePhotoPicture, isTrim,
     * trimScope. If the two orders differ, values land in the wrong fields.
     */
    public LegworkInRuleInfo(Parcel parcel){
        setId(parcel.readLong());
        setInCount(parcel.readInt());
        setIsUsePhotoPicture(parcel.readInt());
        setIsTrim(parcel.readInt());
        setTrimScope(parcel.readInt());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getInCount() {
        return inCount;
    }

    public void setInCount(int inCount) {
        this.inCount = inCount;
    }

    public int getIsUsePhotoPicture() {
        return isUsePhotoPicture;
    }

    public void setIsUsePhotoPicture(int isUsePhotoPicture) {
        this.isUsePhotoPicture = isUsePhotoPicture;
    }

    public int getIsTrim() {
        return isTrim;
    }

    public void setIsTrim(int isTrim) {
        this.isTrim = isTrim;
    }

    public int getTrimScope() {
        return trimScope;
    }

    public void setTrimScope(int trimScope) {
        this.trimScope = trimScope;
    }

    @Override
    public String toString() {
        // Fields appear here in a different order from the Parcel layout; this string is only for
        // display.
        return "LegWorkInRuleInfo [id = "+id+", isUsePhotoPicture = "+isUsePhotoPicture+", isTrim="+isTrim+", trimScope="+trimScope+", inCount="+inCount+"]";
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(getId());
        parcel.writeInt(getInCount());
        parcel.writeInt(getIsUsePhotoPicture());
        parcel.writeInt(getIsTrim());
        parcel.writeInt(getTrimScope());
    }

    /**
     * Android finds this through the public static field named CREATOR when it unparcels the
     * class.
     */
    public static final Creator<LegworkInRuleInfo> CREATOR = new Creator<LegworkInRuleInfo>() {
        @Override
        public LegworkInRuleInfo[] newArray(int size) {
            // The returned array holds nulls until it is filled.
            return new LegworkInRuleInfo[size];
        }

        @Override
        public LegworkInRuleInfo createFromParcel(Parcel parcel) {
            return new LegworkInRuleInfo(parcel);
        }
    };
}
