/*
 * Gives out one random UUID, stored under device_id in the private um_device preferences and
 * reused until those preferences are cleared.
 */
package com.c.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id made on first use and kept in the app's preferences, so it stays the same across calls
 * and starts.
 */
public class DeviceIdProvider {
    private final SharedPreferences prefs;

    private DeviceIdProvider(Context context) {
        prefs = context.getSharedPreferences("um_device", Context.MODE_PRIVATE);
    }

    public static DeviceIdProvider fromContext(Context context) {
        return new DeviceIdProvider(context);
    }

    /**
     * Synchronized so that two first calls on different threads cannot each create and store a
     * different UUID. commit writes synchronously, so the id is on disk before it is returned.
     */
    public synchronized String getId() {
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
