/*
 * Static lookups that each resolve their value on every call, with nothing cached. The application
 * context comes from the app-global holder. The device id and the SDK key are both derived from
 * that context, so the holder must already have an application before any of these methods are
 * called.
 */
package com.amap.sctx;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ut.device.UTDevice;
import com.valdevia.global.AMapAppGlobal;

/**
 * Process-wide facts the route-sharing SDK reads: the application, the device id and the SDK key
 * (the manifest's "com.amap.api.v2.apikey" meta-data).
 */
public class SCTXConfig {

    public static Context getApplicationContext() {
        return AMapAppGlobal.getApplication();
    }

    public static String getAdiu() {
        // The device id is computed by UTDevice from the application context, not from a
        // caller-supplied context.
        return UTDevice.getUtdid(getApplicationContext());
    }

    /**
     * This queries the package manager on every call. It returns null either when the manifest has
     * no meta-data bundle at all or when the package lookup fails.
     */
    public static String getSdkKey() {
        Context context = getApplicationContext();
        try {
            // GET_META_DATA is required. Without that flag, metaData is not filled in and the key
            // would always read as null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("com.amap.api.v2.apikey");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
