package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (not served by any registry). The position comes
 * from {@link #setLocation}, the setting of this stand-in; after start() it is delivered to the
 * registered listeners on the main thread, as the SDK does, and again every scan span (1 s or
 * more) until stop(). Without a setting the delivered result has no address.
 */
public class LocationClient {
    private static BDLocation location;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation result = location != null ? location : new BDLocation(null, null, null);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                if (started)
                    listener.onReceiveLocation(result);
            }
            if (started && option.scanSpan >= 1000)
                handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    /** The stand-in's setting: where the device is, or null for no fix. */
    public static void setLocation(BDLocation where) {
        location = where;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
