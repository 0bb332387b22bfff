/*
 * Writes a Parcelable's marshalled bytes into named private SharedPreferences as Base64 text, and
 * reads that text back. SctxUtils.fromJson turns the text back into the object.
 */
package com.amap.sctx.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * Caches a Parcelable as Base64 text in the preferences of the given name.
 */
public class SctxCacheStore {

    public static void save(Context context, String name, String key, Parcelable bean) {
        Parcel parcel = Parcel.obtain();
        try {
            bean.writeToParcel(parcel, 0);
            String text = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
            // apply saves in the background, but a load right after it already sees the new value
            // in memory.
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, text).apply();
        } finally {
            // Recycled even when writeToParcel or the preferences write throws.
            parcel.recycle();
        }
    }

    public static String load(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }
}
