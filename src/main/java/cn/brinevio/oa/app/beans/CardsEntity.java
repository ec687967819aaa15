/*
 * Holds one card punch record, with time, date, machine name, type, position data and actrualPOI,
 * all as strings, and parcels it for Android components. writeToParcel and the protected Parcel
 * constructor handle the six strings in the same order, and CREATOR rebuilds instances through
 * that constructor. Any field may be null, because writeString and readString carry null through
 * unchanged.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CardsEntity implements Parcelable {

    /**
     * Public string constants. Nothing in this class compares type against them, so setType
     * accepts any string.
     */
    public static final String SIGNIN_TYPE_NFC = "NFC";
    public static final String SIGNIN_TYPE_QR = "BAR_CODE";
    public static final String SINGIN_TYPE_CHECKIN = "CHECK_IN";
    public static final String SINGIN_TYPE_CHECKOUT = "CHECK_OUT";
    public static final String SINGIN_TYPE_VISIT = "VISIT";


    private String cardTime;
    private String cardDate;
    private String machineName;
    private String type;
    private String positionData;
    /**
     * actrualPOI is parceled and exposed under this spelling. Renaming it means changing the
     * setter, the getter and both parcel methods.
     */
    private String actrualPOI;

    public void setCardTime(String cardTime) {
        this.cardTime = cardTime;
    }

    public void setCardDate(String cardDate) {
        this.cardDate = cardDate;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPositionData(String positionData) {
        this.positionData = positionData;
    }

    public void setActrualPOI(String actrualPOI) {
        this.actrualPOI = actrualPOI;
    }

    public String getCardTime() {
        return cardTime;
    }

    public String getCardDate() {
        return cardDate;
    }

    public String getMachineName() {
        return machineName;
    }

    public String getType() {
        return type;
    }

    public String getPositionData() {
        return positionData;
    }

    public String getActrualPOI() {
        return actrualPOI;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is cardTime, cardDate, machineName, type, positionData, actrualPOI. The
        // Parcel constructor must read in that same order, or values land in the wrong fields.
        parcel.writeString(cardTime);
        parcel.writeString(cardDate);
        parcel.writeString(machineName);
        parcel.writeString(type);
        parcel.writeString(positionData);
        parcel.writeString(actrualPOI);
    }

    /**
     * CREATOR is declared before the constructors, which is fine because static initialization
     * only builds the anonymous instance and does not run them.
     */
    public static final Creator<CardsEntity> CREATOR = new Creator<CardsEntity>() {

        @Override
        public CardsEntity[] newArray(int size) {
            return new CardsEntity[size];
        }

        @Override
        public CardsEntity createFromParcel(Parcel parcel) {
            return new CardsEntity(parcel);
        }
    };

    public CardsEntity() {
    }

    /**
     * Mirrors writeToParcel field for field. Adding a field means adding it at the same position
     * in both places.
     */
    protected CardsEntity(Parcel in) {
        cardTime = in.readString();
        cardDate = in.readString();
        machineName = in.readString();
        type = in.readString();
        positionData = in.readString();
        actrualPOI = in.readString();
    }
}
