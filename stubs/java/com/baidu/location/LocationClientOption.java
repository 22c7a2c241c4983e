package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options (not served by any registry). Only the
 * scan span matters here: it repeats the delivery; the rest have nothing to steer.
 */
public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean open) {
    }

    public void setAddrType(String type) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int millis) {
        scanSpan = millis;
    }

    public void disableCache(boolean disable) {
    }

    public void setPoiNumber(int number) {
    }

    public void setPoiDistance(float meters) {
    }

    public void setPoiExtraInfo(boolean extra) {
    }
}
