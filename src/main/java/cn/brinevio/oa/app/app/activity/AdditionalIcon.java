/*
 * Parcelable extra list entry that supplies its own icon, title and description.
 */
package cn.brinevio.oa.app.app.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

public interface AdditionalIcon extends Parcelable {

    public Drawable getIcon(Context context);

    public String getTitle(Context context);

    public String getDescription();

}
