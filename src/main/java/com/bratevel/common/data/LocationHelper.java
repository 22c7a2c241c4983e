/*
 * Lazily created singleton around a location client: start() creates the client, registers a
 * LocationReceiver and begins requests every 5000 ms, and reset() undoes all of it and clears the
 * static instance and last location. The started flag makes repeated start() calls do nothing
 * until reset(). After a reset getInstance builds a fresh helper, while an old reference still
 * works and can be started again because its flag is false.
 */
package com.bratevel.common.data;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bratevel.common.bean.ShareBean;

/**
 * 百度定位辅助类
 */
public final class LocationHelper {
    /**
     * The context from the first getInstance call; later calls ignore theirs.
     */
    private Context context;

    public static LocationHelper instance = null;
    // 定位工具类
    public LocationClient locationClient = null;
    public boolean started = false;
    // 定位监听器
    public LocationReceiver locationListener = null;

    // 上次定位
    public static ShareBean lastLocation = null;

    private LocationHelper(Context context) {
        this.context = context;
    }
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * Unregisters the listener before stopping the client, then nulls every field; package-private
     * so LocationReceiver can call it once a fix arrives.
     */
    final void reset() {
        if (locationClient != null && locationListener != null)
            locationClient.unRegisterLocationListener(locationListener);
        if (locationClient != null && locationClient.isStarted())
            locationClient.stop();
        started = false;
        locationListener = null;
        locationClient = null;
        lastLocation = null;
        instance = null;
    }

    public final void stop() {
        reset();
    }

    public final void start(LocationCallback callback) {
        // Guards against registering a second client and listener.
        if (!started) {
            started = true;
            locationClient = new LocationClient(context);
            // 设置监听函数
            locationListener = new LocationReceiver(this, callback);
            // 注册定位监听
            locationClient.registerLocationListener(locationListener);
            LocationClientOption option = new LocationClientOption();
            // 打开gps
            option.setOpenGps(true);
            // 设置地址
            option.setAddrType("all");
            // 设置坐标类型
            option.setCoorType("bd09ll");
            // 设置定位间隔5秒
            option.setScanSpan(5000);
            // 禁掉缓存机制
            option.disableCache(true);
            // 附近5个数据
            option.setPoiNumber(5);
            // POI距离1000米
            option.setPoiDistance(1000);
            // 返回POI附加信息
            option.setPoiExtraInfo(true);
            // Options are applied before start() so the first request uses them; requests repeat
            // until reset() stops the client.
            locationClient.setLocOption(option);
            locationClient.start();
        }
    }
}
