// Stand-in for the location SDK's key-value store (com.amap.location.support.storage): Android
// SharedPreferences; puts are kept until save().
package com.amap.location.support.storage;

import android.content.SharedPreferences;

public class KeyValueStorer {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public KeyValueStorer(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void save() {
        editor.commit();
    }
}
