package cn.brinevio.oa.app.beans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import cn.brinevio.oa.app.app.activity.AdditionalIcon;
import cn.brinevio.oa.app.app.activity.AdditionalPackage;

/**
 * 应用市场中的一个应用（服务器 apps/... 返回），或把工作台上的项、本机已安装应用包装成应用行
 */
public class AppInfo implements Parcelable {

    private String packageName;
    private String name;
    /**
     * 图标地址
     */
    private String icon;
    private String description;
    private int downCount;
    private long size;
    private String downUrl;
    private String preview1;
    private String preview2;
    private String preview3;
    private String preview4;
    private String preview5;

    /**
     * 包装的工作台项或本机应用，不参与序列化
     */
    private transient AdditionalIcon additionalIcon;

    public AppInfo() {
    }

    public AppInfo(AdditionalIcon additionalIcon) {
        this.additionalIcon = additionalIcon;
        this.description = additionalIcon.getDescription();
        if (additionalIcon instanceof AdditionalPackage) {
            this.packageName = ((AdditionalPackage) additionalIcon).getPackageName();
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * 包装项的本地图标；服务器来的应用没有本地图标
     */
    public Drawable getIcon(Context context) {
        return additionalIcon != null ? additionalIcon.getIcon(context) : null;
    }

    public String getTitle(Context context) {
        return additionalIcon != null ? additionalIcon.getTitle(context) : name;
    }

    public String getDescription() {
        return description;
    }

    public int getDownCount() {
        return downCount;
    }

    public long getSize() {
        return size;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getPreview1() {
        return preview1;
    }

    public String getPreview2() {
        return preview2;
    }

    public String getPreview3() {
        return preview3;
    }

    public String getPreview4() {
        return preview4;
    }

    public String getPreview5() {
        return preview5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeInt(downCount);
        dest.writeLong(size);
        dest.writeString(downUrl);
        dest.writeString(preview1);
        dest.writeString(preview2);
        dest.writeString(preview3);
        dest.writeString(preview4);
        dest.writeString(preview5);
    }

    protected AppInfo(Parcel in) {
        packageName = in.readString();
        name = in.readString();
        icon = in.readString();
        description = in.readString();
        downCount = in.readInt();
        size = in.readLong();
        downUrl = in.readString();
        preview1 = in.readString();
        preview2 = in.readString();
        preview3 = in.readString();
        preview4 = in.readString();
        preview5 = in.readString();
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AppInfo{packageName='" + packageName + "', name='" + name + "'}";
    }
}
