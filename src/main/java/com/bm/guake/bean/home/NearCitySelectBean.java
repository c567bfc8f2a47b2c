/*
 * Holds a picked place as a name and a coordinate pair, all stored as strings, and carries it to
 * EventBus subscribers.
 */
package com.bm.guake.bean.home;

/**
 * EventBus event: a place picked in NearCityActivity.
 */
public class NearCitySelectBean {

    private String cityName;
    /**
     * Both coordinates are text, so a subscriber must parse them before using them as numbers.
     */
    private String latitude;
    private String longitude;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
