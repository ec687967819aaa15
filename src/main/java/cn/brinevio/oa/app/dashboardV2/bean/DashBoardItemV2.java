package cn.brinevio.oa.app.dashboardV2.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.activity.AdditionalIcon;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.image.ImageLoader;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

/**
 * No setter checks its value, so type, status and the URI strings can hold anything. The Parcel
 * constructor fills every field in one fixed order.
 */
public class DashBoardItemV2 implements Parcelable, AdditionalIcon {
    /**
     * 正常
     */
    public static final int STATUS_NORMAL = 0;
    /**
     * 已废弃
     */
    public static final int STATUS_DEPRECATED = 1;

    /**
     * Codes stored in type. equals and hashCode treat TYPE_HFIVE and TYPE_TOP_ADD specially; every
     * other code compares by id, type, packageName and className.
     */
    public static final int TYPE_DASHBOARD  = 0;

    public static final int TYPE_APK = 1;

    public static final int TYPE_HFIVE = 2;

    public static final int TYPE_OTHER =3;
    public static final int TYPE_TOP_ADD = 4;
    public static final int TYPE_MAIN_ADD = 5;

    /**
     * The full long is compared in equals, but hashCode truncates it to an int. Ids that differ
     * only above the low 32 bits therefore share a hash without being equal.
     */
    private long id;
    private String iconResUri;
    private String iconTopUri;
    private String title;
    private String description;
    private String requirePermission;
    private boolean installed;
    private int status;
    private String statusDesc;
    private int sdkVersion;
    private int type;
    private String webviewUrl;
    /**
     * Matched with startsWith, case-sensitively, and tested in the order resource, file, network.
     */
    public static final String SCHEME_RESOURCE = "res://";
    public static final String SCHEME_FILE = "file://";
    public static final String SCHEME_HTTP = "https://";

    private String packageName;
    private String className;
    public static final String DEFAULT_CLASS = "noclass";
    public static final String DEVELOPING = "developing";

    /**
     * Receives a Drawable from the getIcon overloads that take a callback.
     */
    public interface IconCallback {
        void onSuccess(Drawable icon);

        void onError();
    }

    /**
     * Receives a raw image: a Bitmap for resource and file sources, or whatever the ImageLoader
     * result holds for network sources.
     */
    public interface IconResCallback {
        void onSuccess(Object icon);

        void onError();
    }

    public DashBoardItemV2() {
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getIconResUri() {
        return iconResUri;
    }

    public void setIconResUri(String iconResUri) {
        this.iconResUri = iconResUri;
    }

    public String getIconTopUri() {
        return iconTopUri;
    }

    public void setIconTopUri(String iconTopUri) {
        this.iconTopUri = iconTopUri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRequirePermission() {
        return requirePermission;
    }

    public void setRequirePermission(String requirePermission) {
        this.requirePermission = requirePermission;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }



    @Override
    public String getTitle(Context context) {
        String resUrl = title;
        if (TextUtils.isEmpty(resUrl)) {
            return title;
        } else if (resUrl.startsWith(SCHEME_RESOURCE)) {
            String resourceId = resUrl.substring(SCHEME_RESOURCE.length());
            int id = context.getResources().getIdentifier(resourceId, "string", context.getPackageName());
            // getIdentifier returns 0 when no resource of that name and type exists.
            if (id != 0) {
                return context.getResources().getString(id);
            }else {
                return title;
            }
        } else {
            return title;
        }
    }


    /**
     * Checks run in this order: same reference, same class, top-add, id, type, then the key for
     * the type.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DashBoardItemV2 that = (DashBoardItemV2) o;
        //顶部添加项之间不视为相等
        if (type == TYPE_TOP_ADD){
            return false;
        }

        if (id != that.id) return false;

        if (type != that.type) return false;

        // H5 items are keyed by URL, so their package and class names play no part.
        // TextUtils.equals counts two nulls as equal.
        if (type == TYPE_HFIVE) {
            return TextUtils.equals(webviewUrl, that.webviewUrl);
        }

        // A non-H5 item matches only when both its package name and its class name match.
        if (!packageName.equals(that.packageName)) return false;
        return TextUtils.equals(className, that.className);

    }

    /**
     * The id is truncated to an int. packageName and className may be null, and are left out for
     * H5 items, matching equals.
     */
    @Override
    public int hashCode() {
        int result = (int) id;
        result = 31 * result + (type == TYPE_HFIVE || packageName == null ? 0 : packageName.hashCode());
        result = 31 * result + (type == TYPE_HFIVE || className == null ? 0 : className.hashCode());
        result = 31 * result + type;
        return result;
    }

    /**
     * Picks iconResUri and delegates to the three-argument overload with the same callback.
     */
    public void getIconRes(Context context, IconResCallback callback) {
        String resUrl = iconResUri;
        getIconRes(context, callback, resUrl);

    }

    /**
     * Same as getIconRes(Context, IconResCallback), but for the top icon URI.
     */
    public void getTopIconRes(Context context, IconResCallback callback) {
        String resUrl = iconTopUri;
        getIconRes(context, callback, resUrl);
    }

    /**
     * Picks iconResUri and hands it, with the callback, to the overload that takes a URL.
     */
    public void getIcon(Context context, IconCallback callback) {
        String resUrl = iconResUri;
        getIcon(context, callback, resUrl);
    }

    public void getTopIcon(Context context, IconCallback callback) {
        String resUrl = iconTopUri;
        getIcon(context, callback, resUrl);

    }

    /**
     * Resource and file sources finish on the calling thread, before this method returns. A
     * network source is handed to the application's ImageLoader, which calls back when its load
     * ends. An empty URL calls onError at once.
     */
    public void getIconRes(Context context, final IconResCallback callback, String resUrl) {
        if (!TextUtils.isEmpty(resUrl)) {
            if (resUrl.startsWith(SCHEME_RESOURCE)) {
                String resourceId = resUrl.substring(SCHEME_RESOURCE.length());
                PackageManager pm = context.getPackageManager();
                Resources resources = null;
                try {
                    // The resources come from the app named by packageName, not from context. A
                    // missing package leaves resources null, which leads to onError below.
                    resources = pm.getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                if (resources != null) {
                    int id = resources.getIdentifier(resourceId, "drawable", packageName);
                    if (id != 0) {
                        Drawable icon = resources.getDrawable(id);
                        // The same dimension is used for width and height, so the bounds are
                        // square.
                        int width = context.getResources().getDimensionPixelSize(R.dimen.app_icon_width);
                        icon.setBounds(0, 0, width, width);
                        // A drawable that is not a BitmapDrawable reports onError. The bounds
                        // set just above do not change the bitmap that is passed on.
                        if (icon instanceof BitmapDrawable) {
                            callback.onSuccess(((BitmapDrawable) icon).getBitmap());
                        } else {
                            callback.onError();
                        }
                    } else {
                        callback.onError();
                    }
                }else {
                    callback.onError();
                }
            } else if (resUrl.startsWith(SCHEME_FILE)) {
                String path = resUrl.substring(SCHEME_FILE.length());
                // decodeFile returns null for a missing or undecodable file, which is reported as
                // onError.
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    callback.onSuccess(bitmap);
                } else {
                    callback.onError();
                }


            } else if (resUrl.startsWith(SCHEME_HTTP)) {
                // Forwards the loader's success and error results to the item's callback. The
                // callback parameter is final so that this anonymous class can capture it.
                ImageLoader.ImageLoadListener imageLoadListener = new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageLoader.ImageResult result) {
                        callback.onSuccess(result.getImage());
                    }

                    @Override
                    public void onError(ImageLoader.ImageResult result) {
                        callback.onError();
                    }
                };

                MainApplication.getImageLoader().loadImage(resUrl, imageLoadListener);
            }
        } else {
            callback.onError();
        }
    }

    @Override
    public Drawable getIcon(Context context) {
        Drawable icon = null;
        String resUrl = iconResUri;
        if (!TextUtils.isEmpty(resUrl)) {
            if (resUrl.startsWith(SCHEME_RESOURCE)) {
                String resourceId = resUrl.substring(SCHEME_RESOURCE.length());
                PackageManager pm = context.getPackageManager();
                Resources resources = null;
                try {
                    resources = pm.getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                if (resources != null) {
                    int id = resources.getIdentifier(resourceId, "drawable", packageName);
                    if (id != 0) {
                        icon = resources.getDrawable(id);
                        int width = context.getResources().getDimensionPixelSize(R.dimen.app_icon_width);
                        icon.setBounds(0, 0, width, width);
                    }
                }
            } else if (resUrl.startsWith(SCHEME_FILE)) {
                String path = resUrl.substring(SCHEME_FILE.length());
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                icon = new BitmapDrawable(context.getResources(), bitmap);
            } else if (resUrl.startsWith(SCHEME_HTTP)) {

            }
        }
        return icon;
    }

    /**
     * A network URL goes through HttpRequest2.loadBitmap, and its bitmap arrives wrapped in a
     * BitmapDrawable bounded to the icon width. Any other non-empty URL is resolved on the calling
     * thread by getIcon(Context, String). onSuccess receives whatever that returns, null included.
     */
    public void getIcon(final Context context, final IconCallback callback, String resUrl) {
        if (!TextUtils.isEmpty(resUrl)) {
            if (resUrl.startsWith(SCHEME_HTTP)) {
             // context and callback are final because this anonymous Listener captures them.
             HttpRequest2.loadBitmap(resUrl, new Listener<Bitmap>() {
                 @Override
                 public void onResponse(Bitmap bitmap) {
                     if (bitmap != null) {
                         BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                         // Square bounds, as with resource icons, so a downloaded icon has the
                         // same size as a local one.
                         int width = context.getResources().getDimensionPixelSize(R.dimen.app_icon_width);
                         drawable.setBounds(0, 0, width, width);
                         callback.onSuccess(drawable);
                     }
                 }

                 @Override
                 public void onErrorResponse(InvocationError error) {
                     callback.onError();
                 }
             });
            } else {
                Drawable icon = getIcon(context, resUrl);
                callback.onSuccess(icon);
            }
        } else {
            callback.onError();
        }
    }


    /**
     * Does the same lookup as getIcon(Context), but on a URL the caller supplies. Only the
     * resource and file prefixes produce a drawable; any other URL returns null.
     */
    public Drawable getIcon(Context context, String resUrl) {
        Drawable icon = null;
        if (!TextUtils.isEmpty(resUrl)) {
            if (resUrl.startsWith(SCHEME_RESOURCE)) {
                String resourceId = resUrl.substring(SCHEME_RESOURCE.length());
                PackageManager pm = context.getPackageManager();
                Resources resources = null;
                try {
                    resources = pm.getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                if (resources != null) {
                    int id = resources.getIdentifier(resourceId, "drawable", packageName);
                    if (id != 0) {
                        icon = resources.getDrawable(id);
                        int width = context.getResources().getDimensionPixelSize(R.dimen.app_icon_width);
                        icon.setBounds(0, 0, width, width);
                    }
                }
            } else if (resUrl.startsWith(SCHEME_FILE)) {
                String path = resUrl.substring(SCHEME_FILE.length());
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                icon = new BitmapDrawable(context.getResources(), bitmap);
            }
        }

        return icon;
    }

    @Override
    public String toString() {
        return "DashBoardItemV2{" +
                "id=" + id +
                ", iconResUri='" + iconResUri + '\'' +
                ", iconTopUri='" + iconTopUri + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", requirePermission='" + requirePermission + '\'' +
                ", installed=" + installed +
                ", status=" + status +
                ", statusDesc=" + statusDesc +
                ", sdkVersion=" + sdkVersion +
                ", type=" + type +
                ", webviewUrl=" + webviewUrl +
                ", packageName='" + packageName + '\'' +
                ", className='" + className + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel values carry no names, so this order must match the Parcel constructor exactly. A new
     * field has to be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.iconResUri);
        dest.writeString(this.iconTopUri);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.requirePermission);
        // The boolean is stored as a byte, 1 for true. The reader treats any non-zero byte as
        // true.
        dest.writeByte(installed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeString(this.statusDesc);
        dest.writeInt(this.sdkVersion);
        dest.writeInt(this.type);
        dest.writeString(this.webviewUrl);
        dest.writeString(this.packageName);
        dest.writeString(this.className);
    }

    /**
     * Reads the fields in the order that writeToParcel wrote them.
     */
    protected DashBoardItemV2(Parcel in) {
        this.id = in.readLong();
        this.iconResUri = in.readString();
        this.iconTopUri = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.requirePermission = in.readString();
        this.installed = in.readByte() != 0;
        this.status = in.readInt();
        this.statusDesc = in.readString();
        this.sdkVersion = in.readInt();
        this.type = in.readInt();
        this.webviewUrl = in.readString();
        this.packageName = in.readString();
        this.className = in.readString();
    }

    /**
     * Android's Parcelable contract looks up this static field by its exact name to rebuild items
     * and arrays.
     */
    public static final Parcelable.Creator<DashBoardItemV2> CREATOR = new Parcelable.Creator<DashBoardItemV2>() {
        @Override
        public DashBoardItemV2 createFromParcel(Parcel source) {
            return new DashBoardItemV2(source);
        }

        @Override
        public DashBoardItemV2[] newArray(int size) {
            return new DashBoardItemV2[size];
        }
    };
}
