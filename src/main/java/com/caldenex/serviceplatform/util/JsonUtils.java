/*
 * Parses server text into a JSONObject while tolerating null, and reads fields without ever
 * throwing.
 */
package com.caldenex.serviceplatform.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /** The JSON object in the text, or null when it holds none. */
    public static JSONObject parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * optLong gives 0 for a missing or non-numeric field instead of an exception. getInt below
     * behaves the same way through optInt.
     */
    public static long getLong(JSONObject object, String name) {
        return object.optLong(name);
    }

    public static int getInt(JSONObject object, String name) {
        return object.optInt(name);
    }

    /**
     * A missing field gives an empty string, not null.
     */
    public static String getString(JSONObject object, String name) {
        return object.optString(name);
    }
}
