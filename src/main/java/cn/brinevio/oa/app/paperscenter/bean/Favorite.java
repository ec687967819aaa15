package cn.brinevio.oa.app.paperscenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A resource in the user's favourites, with the id of the favourite entry.
 */
public class Favorite extends Resource implements Parcelable {

    private long favoriteId;

    public Favorite() {
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(favoriteId);
    }

    private Favorite(Parcel in) {
        super(in);
        favoriteId = in.readLong();
    }

    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }

        @Override
        public Favorite createFromParcel(Parcel in) {
            return new Favorite(in);
        }
    };
}
