package cn.brinevio.oa.app.beans;

/**
 * 一次定位的结果：经纬度和地址
 */
public class Location {
    private double latitude;
    private double longitude;
    private String address;

    public Location(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    /**
     * "纬度,经度"，签到记录的positionData用这种写法
     */
    public String toPositionData() {
        return latitude + "," + longitude;
    }
}
