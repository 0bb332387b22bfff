package com.amap.sctx.alclog.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.sctx.SCTXConfig;
import com.sharetrip.bundle.logs.LogConfig;

/**
 * The log engine's view of the network: the type of the active connection ("WIFI", "MOBILE", ...)
 * or "none".
 */
public class NetworkServiceImpl implements LogConfig.NetworkService {
    private static final NetworkServiceImpl INSTANCE = new NetworkServiceImpl();

    public static NetworkServiceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public String getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) SCTXConfig.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }
}
