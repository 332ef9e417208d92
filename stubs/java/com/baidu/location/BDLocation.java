// Stand-in for the Baidu location SDK's BDLocation: one fix (latitude, longitude) and its kind (locType).
package com.baidu.location;

public class BDLocation {
    /** A fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be had. */
    public static final int TypeCriteriaException = 62;
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private int locType = TypeCriteriaException;
    private float radius;
    private String time;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
