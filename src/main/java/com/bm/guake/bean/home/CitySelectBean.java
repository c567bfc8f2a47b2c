package com.bm.guake.bean.home;

/**
 * The city the home screen works with. Built in the app (default city, location fix or a CityActivity
 * pick) and posted on EventBus; cityId is only set by CityActivity.
 */
public class CitySelectBean {

    private String cityId;
    private String cityName;
    private String countyName;
    private String latitude;
    private String longitude;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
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
