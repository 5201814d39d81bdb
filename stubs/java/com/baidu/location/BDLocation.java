// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one fix, as LocationClient reads it from its setting.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    /**
     * Unlike the Baidu SDK, no getLocType() result code is kept, so a failed fix shows only as
     * Double.MIN_VALUE coordinates and null fields.
     */
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    String country;
    String province;
    String city;
    String cityCode;
    String district;
    String street;
    String addrStr;
    String locationDescribe;
    List<Poi> poiList;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
