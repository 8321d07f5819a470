/*
 * Collects analytics for the current screen. onResume notes the context's class name and the start
 * time, and onEvent appends event objects to a shared JSON array. onPause builds one envelope from
 * the device id, channel, SDK version, page and events, writes it as UTF-8 bytes through
 * EnvelopeCache, and then clears the page and events. All three methods synchronize on the
 * instance, so an event recorded from another thread lands in exactly one envelope.
 */
package com.c.sdk;

import common.util.SdkLog;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the screen shown between onResume and onPause and the events in between; on pause it
 * saves them as one envelope in the EnvelopeCache.
 */
public class SdkCore {
    private String pageName;
    private long pageStart;
    private JSONArray events = new JSONArray();

    public synchronized void onResume(Context context) {
        pageName = context.getClass().getName();
        pageStart = System.currentTimeMillis();
    }

    public synchronized void onPause(Context context) {
        try {
            JSONObject envelope = new JSONObject();
            envelope.put("device_id", SdkConfig.getDeviceId(context));
            envelope.put("channel", SdkConfig.getChannel(context));
            envelope.put("version", SdkConfig.getVersion());
            // There is no page block when onPause runs without a prior onResume, or runs twice in
            // a row, because pageName is reset below.
            if (pageName != null) {
                JSONObject page = new JSONObject();
                page.put("name", pageName);
                page.put("start", pageStart);
                page.put("duration", System.currentTimeMillis() - pageStart);
                envelope.put("page", page);
            }
            envelope.put("events", events);
            new EnvelopeCache(context).save(envelope.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            SdkLog.log("envelope not saved: " + e);
        }
        // The reset also runs when saving failed, so the events of an envelope that was not saved
        // are dropped rather than carried into the next one.
        pageName = null;
        events = new JSONArray();
    }

    public synchronized void onEvent(Context context, String eventId, String label, long duration, int count) {
        try {
            JSONObject event = new JSONObject();
            event.put("id", eventId);
            event.put("label", label);
            event.put("duration", duration);
            event.put("count", count);
            event.put("ts", System.currentTimeMillis());
            events.put(event);
        } catch (JSONException e) {
            SdkLog.log("event not recorded: " + e);
        }
    }
}
