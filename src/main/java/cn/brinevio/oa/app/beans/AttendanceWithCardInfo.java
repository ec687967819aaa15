/*
 * Holds one duty day's attendance record, made up of date, check-in and check-out times, status
 * text and code, a today flag, an int substitution value and a list of SectionCardsEntity entries,
 * and lets it travel between Android components as a Parcelable. writeToParcel and the protected
 * Parcel constructor must handle the same fields in the same order with the same types. CREATOR
 * rebuilds instances through that constructor, and the card list is handed to SectionCardsEntity's
 * own parcel format.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AttendanceWithCardInfo implements Parcelable {

    private String dutyDate;
    private String checkInTime;
    private String checkOutTime;
    private String status;
    private int statusCode;
    private boolean today;
    private int isSubstituted;
    private List<SectionCardsEntity> sectionCards;

    public void setDutyDate(String dutyDate) {
        this.dutyDate = dutyDate;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setIsSubstituted(int isSubstituted) {
        this.isSubstituted = isSubstituted;
    }

    public void setSectionCards(List<SectionCardsEntity> sectionCards) {
        this.sectionCards = sectionCards;
    }

    public String getDutyDate() {
        return dutyDate;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isToday() {
        return today;
    }

    public int getIsSubstituted() {
        return isSubstituted;
    }

    public List<SectionCardsEntity> getSectionCards() {
        return sectionCards;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.dutyDate);
        parcel.writeString(this.checkInTime);
        parcel.writeString(this.checkOutTime);
        parcel.writeString(this.status);
        parcel.writeInt(this.statusCode);
        // A boolean is stored as one byte: 1 for true, 0 for false.
        parcel.writeByte(this.today ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.isSubstituted);
        // writeTypedList writes the element count and then each element; a null list is written as
        // count -1, which createTypedArrayList reads back as null.
        parcel.writeTypedList(this.sectionCards);
    }

    public AttendanceWithCardInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so reordering either side shifts
     * every later read and corrupts the object.
     */
    protected AttendanceWithCardInfo(Parcel in) {
        this.dutyDate = in.readString();
        this.checkInTime = in.readString();
        this.checkOutTime = in.readString();
        this.status = in.readString();
        this.statusCode = in.readInt();
        // Any non-zero byte reads as true, matching the 1/0 written above.
        this.today = in.readByte() != 0;
        this.isSubstituted = in.readInt();
        // The element CREATOR is passed explicitly because the list's element type is erased at
        // runtime.
        this.sectionCards = in.createTypedArrayList(SectionCardsEntity.CREATOR);
    }

    /**
     * Android finds this public static CREATOR by name when unparceling; newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<AttendanceWithCardInfo> CREATOR = new Creator<AttendanceWithCardInfo>() {
        @Override
        public AttendanceWithCardInfo createFromParcel(Parcel source) {
            return new AttendanceWithCardInfo(source);
        }

        @Override
        public AttendanceWithCardInfo[] newArray(int size) {
            return new AttendanceWithCardInfo[size];
        }
    };
}
