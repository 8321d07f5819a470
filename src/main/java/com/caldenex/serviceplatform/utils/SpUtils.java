/*
 * Reads and writes the service_platform preferences. On write it picks the typed SharedPreferences
 * call from the runtime type of the value, and on read from the type of the default. A key must
 * therefore be read back with a default of the same type it was written with, so a value stored as
 * 41L needs a Long default such as 0L.
 */
package com.caldenex.serviceplatform.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldenex.serviceplatform.app.ServicePlatformApp;

/**
 * The app's SharedPreferences; values are String, Integer, Long or Boolean.
 */
public class SpUtils {
    private static SharedPreferences prefs() {
        return ServicePlatformApp.getAppContext().getSharedPreferences("service_platform", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type, Float or Double included, is stored as its toString text. A null
            // value stores null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes synchronously, so a get right after this already sees the value.
        editor.commit();
    }

    /** The stored value of the default's type, or the default. */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences prefs = prefs();
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        // Only a String or null default reaches this line; a default of any other type fails this
        // cast.
        return prefs.getString(key, (String) defaultValue);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }
}
