package com.welrivia.shopex.sharaf.StoreLocator.model;

/**
 * A country's map centre, built by ConfigItem.getCLocation() from the country config.
 */
public class CountryLocation {

    private double latitude;
    private double longitude;

    public CountryLocation() {
    }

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
}
