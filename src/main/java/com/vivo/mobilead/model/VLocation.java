package com.vivo.mobilead.model;

/** A location the host app hands to the SDK. */
public class VLocation {
    private final double lng;
    private final double lat;
    private final long time;

    public VLocation(double lng, double lat, long time) {
        this.lng = lng;
        this.lat = lat;
        this.time = time;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public long getTime() {
        return time;
    }

    /** The location as the requests send it: longitude, latitude, time. */
    public String getLocationInfo() {
        return lng + "," + lat + "," + time;
    }
}
