// Stand-in for the Baidu location SDK: one location result. The stand-in only ever produces
// failed results (TypeServerError, no coordinates, no address).
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    /** No position could be determined. */
    public static final int TypeServerError = 167;

    private final int locType;

    BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return Double.MIN_VALUE;
    }

    public double getLongitude() {
        return Double.MIN_VALUE;
    }

    /** The address text; none without a position. */
    public String getAddress() {
        return null;
    }
}
