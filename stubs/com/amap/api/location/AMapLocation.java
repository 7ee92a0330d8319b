// Stand-in for AMap's location fix: errorCode 0 with the province and city, else non-zero.
package com.amap.api.location;

public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;
    public static final int ERROR_CODE_FAILURE_PARSER = 8;

    private final int errorCode;
    private final String province;
    private final String city;

    /**
     * Package-private here; AMap's AMapLocation has a public constructor taking a provider.
     */
    AMapLocation(int errorCode, String province, String city) {
        this.errorCode = errorCode;
        this.province = province;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
