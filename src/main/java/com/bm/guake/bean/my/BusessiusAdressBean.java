/*
 * Holds one chosen address with its coordinates as strings, plus an int id that records where the
 * choice came from. The class is Serializable, so it can be passed as an Intent extra.
 */
package com.bm.guake.bean.my;

import java.io.Serializable;

public class BusessiusAdressBean implements Serializable {

    /**
     * -1 for the map centre, else the position of the picked row
     */
    private int id;
    /**
     * This is free text for display. The coordinates are stored separately and are not derived
     * from it.
     */
    private String address;
    private String latitude;
    private String longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
