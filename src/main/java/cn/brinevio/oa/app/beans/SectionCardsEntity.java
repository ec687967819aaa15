/*
 * Groups a list of cards under a section name, with a status code and status text, and carries
 * them through a Parcel. The writer and reader share the order section, status, statusDesc, cards.
 */
package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SectionCardsEntity implements Parcelable {

    private String section;
    private int status;
    private String statusDesc;
    private List<CardsEntity> cards;
    public void setSection(String section) {
        this.section = section;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
    public void setCards(List<CardsEntity> cards) {
        this.cards = cards;
    }
    public String getSection() {
        return section;
    }
    public int getStatus() {
        return status;
    }
    public String getStatusDesc() {
        return statusDesc;
    }
    public List<CardsEntity> getCards() {
        return cards;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.section);
        dest.writeInt(this.status);
        dest.writeString(this.statusDesc);
        // Cards go last and are rebuilt with CardsEntity.CREATOR. A null list comes back null, and
        // an empty list comes back empty.
        dest.writeTypedList(this.cards);
    }

    public SectionCardsEntity() {
    }

    protected SectionCardsEntity(Parcel in) {
        this.section = in.readString();
        this.status = in.readInt();
        this.statusDesc = in.readString();
        this.cards = in.createTypedArrayList(CardsEntity.CREATOR);
    }

    /**
     * Android uses this to rebuild instances and arrays. It delegates to the protected
     * constructor, which must match the write order above.
     */
    public static final Creator<SectionCardsEntity> CREATOR = new Creator<SectionCardsEntity>() {
        @Override
        public SectionCardsEntity createFromParcel(Parcel source) {
            return new SectionCardsEntity(source);
        }

        @Override
        public SectionCardsEntity[] newArray(int size) {
            return new SectionCardsEntity[size];
        }
    };
}
