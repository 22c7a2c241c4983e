package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location result (not served by any registry). A result
 * without an address is what the SDK delivers when it cannot locate.
 */
public class BDLocation {
    private final String province;
    private final String city;
    private final String district;

    public BDLocation(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        if (province == null && city == null && district == null)
            return null;
        return (province == null ? "" : province) + (city == null ? "" : city)
                + (district == null ? "" : district);
    }
}
