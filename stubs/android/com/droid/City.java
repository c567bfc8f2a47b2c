// Stand-in for the city-picker module's City bean (com.droid.City): one city of the list, kept as JSON by CitySaveUtil.
package com.droid;

public class City {

    private String id;
    private String name;
    private String pinyin;
    private String latitude;
    private String longitude;

    public City() {
    }

    public City(String id, String name, String pinyin, String latitude, String longitude) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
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
