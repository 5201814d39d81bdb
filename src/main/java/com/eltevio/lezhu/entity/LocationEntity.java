/*
 * Write-only holder for a position fix: address parts (country, state, city, district, street,
 * community, periphery), codes for country and city, a free-text description, and latitude and
 * longitude in double precision.
 */
package com.eltevio.lezhu.entity;

/**
 * 定位信息, 以 json 保存并放在请求头 position 中
 */
public class LocationEntity {

    /**
     * Every field is private and has only a setter, so callers fill the object field by field and
     * its values are read back by serializing the whole object.
     */
    private String addrs;
    private String city;
    private String city_code;
    private String community;
    private String country;
    private String country_code;
    private String district;
    private String periphery;
    private String street;
    private String state;
    private String localtion_describe;
    /**
     * Latitude and longitude are primitives, so a coordinate that is never set stays 0.0 rather
     * than being absent.
     */
    private double latitude;
    private double longitude;

    public void setAddrs(String addrs) {
        this.addrs = addrs;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setPeriphery(String periphery) {
        this.periphery = periphery;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLocaltion_describe(String localtion_describe) {
        this.localtion_describe = localtion_describe;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
