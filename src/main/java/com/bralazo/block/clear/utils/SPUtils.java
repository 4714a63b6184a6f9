/*
 * Wraps the private preferences file named spUtils. The getters take defaults and every put writes
 * one key with apply.
 */
package com.bralazo.block.clear.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file.
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils() {
        sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        // A new wrapper is built on every call. Android caches SharedPreferences per file name, so
        // all wrappers share the same data.
        return new SPUtils();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * -1 when the key is missing.
     */
    public long getLong(String key) {
        // A stored -1 can't be told apart from a missing key.
        return sp.getLong(key, -1);
    }

    public void put(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so an
        // immediate read sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
