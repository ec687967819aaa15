/*
 * Adds a shareId to Resource and extends its parceling: the inherited fields are written first and
 * shareId last, then read back in the same order. Equality and hash still come from resId alone,
 * and getClass in equals means a Share never equals a plain Resource.
 */
package cn.brinevio.oa.app.paperscenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Share extends Resource implements Parcelable {
	private long shareId;

	public Share() {
	}

	public long getShareId() {
		return shareId;
	}

	public void setShareId(long shareId) {
		this.shareId = shareId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(shareId);
	}

	private Share(Parcel in) {
		super(in);
		shareId = in.readLong();
	}

	public static final Creator<Share> CREATOR = new Creator<Share>() {
		@Override
		public Share[] newArray(int size) {
			return new Share[size];
		}

		@Override
		public Share createFromParcel(Parcel in) {
			return new Share(in);
		}
	};

}
