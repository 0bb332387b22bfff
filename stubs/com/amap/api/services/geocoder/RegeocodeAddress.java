// Stand-in for the AMap reverse-geocode answer: the city and area codes of the point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String city;
    private final String cityCode;
    private final String adCode;

    public RegeocodeAddress(String city, String cityCode, String adCode) {
        this.city = city;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
