/*
 * Receives the connectivity broadcasts that MyApplication registers for. Whenever mobile data or
 * Wi-Fi reports connected, it asks ImageHelper to refresh its image load policy; a disconnect does
 * nothing.
 */
package com.bratevel.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bratevel.common.image.ImageHelper;

final class NetworkChangeReceiver extends BroadcastReceiver {
    final MyApplication application;

    NetworkChangeReceiver(MyApplication myapplication) {
        this.application = myapplication;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager connectionManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a network type the device lacks, hence the null checks
        // below.
        NetworkInfo mobileNetInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifiNetInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((mobileNetInfo != null && mobileNetInfo.isConnected()) ||
                (wifiNetInfo != null && wifiNetInfo.isConnected())) {
            ImageHelper.refreshLoadPolicy(application.getApplicationContext());
        }
    }
}
