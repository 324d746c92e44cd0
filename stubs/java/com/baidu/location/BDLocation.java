// Stand-in for the location SDK (a device service, not served): one fix; Double.MIN_VALUE when there is none.
package com.baidu.location;

public class BDLocation {
    private final double longitude;
    private final double latitude;

    public BDLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
