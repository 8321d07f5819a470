/*
 * Loads assets/config.properties into a static Properties on the first getValue and answers every
 * later lookup from that copy. A missing key gives null.
 */
package com.caldenex.serviceplatform.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings shipped in assets/config.properties.
 */
public class ConfigManager {
    private static Properties properties;

    public static synchronized String getValue(Context context, String key) {
        if (properties == null) {
            Properties loaded = new Properties();
            try (InputStream in = context.getAssets().open("config.properties")) {
                loaded.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            properties = loaded;
        }
        return properties.getProperty(key);
    }
}
