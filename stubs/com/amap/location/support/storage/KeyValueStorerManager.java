// Stand-in for the location SDK's store factory (com.amap.location.support.storage): one
// SharedPreferences file per name.
package com.amap.location.support.storage;

import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

public class KeyValueStorerManager {
    public KeyValueStorer create(String name) {
        return new KeyValueStorer(AMapAppGlobal.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
