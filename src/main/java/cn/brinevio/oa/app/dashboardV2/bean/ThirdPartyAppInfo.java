/*
 * Holds the details of one third-party entry and carries them between components as a Parcelable.
 * changeToDashBoardItem turns an entry into an H5 DashBoardItemV2 that opens homeUrl through this
 * app's OpenPlatFormActivity. The icon URL of that item is built by joining imgHomeUrl and logo.
 * Parcel fields are written and read in one fixed order that differs from the declaration order.
 */
package cn.brinevio.oa.app.dashboardV2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brinevio.oa.app.MainApplication;

public class ThirdPartyAppInfo implements Parcelable {

    private long id;

    private String name;

    private String isvName;

    private String phone;

    private String introduction;

    private String description;

    private String operationGuide;

    private String logo;

    /**
     * changeToDashBoardItem joins imgHomeUrl and logo with no separator, so any slash must already
     * be in one of them.
     */
    private String imgHomeUrl;

    private String homeUrl;

    /**
     * Parceled with writeStringArray, so a null array comes back as null after the round trip.
     */
    private String[] permissionDesc;
    private long orderNumber;
    private String updateTime;

    private boolean order;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsvName() {
        return isvName;
    }

    public void setIsvName(String isvName) {
        this.isvName = isvName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImgHomeUrl() {
        return imgHomeUrl;
    }

    public void setImgHomeUrl(String imgHomeUrl) {
        this.imgHomeUrl = imgHomeUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isOrder() {
        return order;
    }

    public void setOrder(boolean order) {
        this.order = order;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String[] getPermissionDesc() {
        return permissionDesc;
    }

    public void setPermissionDesc(String[] permissionDesc) {
        this.permissionDesc = permissionDesc;
    }

    public String getOperationGuide() {
        return operationGuide;
    }

    public long getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOperationGuide(String operationGuide) {
        this.operationGuide = operationGuide;
    }

    /**
     * Builds a new H5 item. Fields not set here keep their Java defaults, so status is 0
     * (STATUS_NORMAL) and installed is false. H5 items compare by id, type and webviewUrl, so two
     * entries with the same id and homeUrl give equal items. For example, imgHomeUrl ending in "/"
     * and logo "a.png" give an icon URI ending in "/a.png". If either part is null, it appears as
     * the text "null" in the result.
     */
    public DashBoardItemV2 changeToDashBoardItem(){
        DashBoardItemV2 item = new DashBoardItemV2();
        item.setType(DashBoardItemV2.TYPE_HFIVE);
        item.setWebviewUrl(homeUrl);
        item.setIconResUri(imgHomeUrl + logo);
        item.setTitle(name);
        item.setId(id);
        // Uses this app's own package name and names OpenPlatFormActivity inside it. These two
        // values form the package and class pair that DashBoardItemV2 keeps for the item.
        item.setPackageName(MainApplication.getAppContext().getPackageName());
        item.setClassName("cn.brinevio.oa.app.openplatform.activity.OpenPlatFormActivity");
        return item;
    }

    public ThirdPartyAppInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * updateTime is written before orderNumber, although it is declared after it. The constructor
     * reads in this same order, and that match is what keeps the round trip correct.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.isvName);
        dest.writeString(this.phone);
        dest.writeString(this.introduction);
        dest.writeString(this.description);
        dest.writeString(this.operationGuide);
        dest.writeString(this.logo);
        dest.writeString(this.imgHomeUrl);
        dest.writeString(this.homeUrl);
        dest.writeStringArray(this.permissionDesc);
        dest.writeString(this.updateTime);
        dest.writeLong(this.orderNumber);
        dest.writeByte(order ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order that writeToParcel wrote them. Changing either method
     * alone would shift every value read after the change.
     */
    protected ThirdPartyAppInfo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.isvName = in.readString();
        this.phone = in.readString();
        this.introduction = in.readString();
        this.description = in.readString();
        this.operationGuide = in.readString();
        this.logo = in.readString();
        this.imgHomeUrl = in.readString();
        this.homeUrl = in.readString();
        this.permissionDesc = in.createStringArray();
        this.updateTime = in.readString();
        this.orderNumber = in.readLong();
        this.order = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract looks up this static field by its exact name to rebuild
     * entries and arrays.
     */
    public static final Parcelable.Creator<ThirdPartyAppInfo> CREATOR = new Parcelable.Creator<ThirdPartyAppInfo>() {
        @Override
        public ThirdPartyAppInfo createFromParcel(Parcel source) {
            return new ThirdPartyAppInfo(source);
        }

        @Override
        public ThirdPartyAppInfo[] newArray(int size) {
            return new ThirdPartyAppInfo[size];
        }
    };
}
