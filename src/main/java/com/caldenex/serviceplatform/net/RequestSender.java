/*
 * Sends one request to the message server per call. send reads the server address from
 * ConfigManager and builds the URL-encoded action, last_id and user_id form. A new thread then
 * runs request, and a Handler on the main looper delivers the Response to the listener. GET
 * appends the form to the URL as a query, while POST writes it as the body. request never throws:
 * a non-200 status gives that status with no body, and any exception gives status 0.
 */
package com.caldenex.serviceplatform.net;

import android.os.Handler;
import android.os.Looper;

import com.caldenex.serviceplatform.app.ServicePlatformApp;
import com.caldenex.serviceplatform.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls the message server (setting "message_server") off the main thread and hands the Response
 * to the listener on the main thread.
 */
public class RequestSender {
    public static void get(long lastId, String userId, ResponseListener listener, String action) {
        send("GET", lastId, userId, listener, action);
    }

    public static void post(long lastId, String userId, ResponseListener listener, String action) {
        send("POST", lastId, userId, listener, action);
    }

    private static void send(final String method, long lastId, String userId, final ResponseListener listener,
                             String action) {
        // Read on the calling thread, before the worker starts. A missing setting yields null,
        // which makes URL creation fail inside request and ends as status 0.
        final String server = ConfigManager.getValue(ServicePlatformApp.getAppContext(), "message_server");
        final String params;
        try {
            params = "action=" + URLEncoder.encode(action, "UTF-8") + "&last_id=" + lastId
                    + "&user_id=" + URLEncoder.encode(userId == null ? "" : userId, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
        // Created here so the worker thread has a way to post back to the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = request(method, server, params);
                // The listener runs on the main thread, so it may touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(response);
                    }
                });
            }
        }).start();
    }

    private static Response request(String method, String server, String params) {
        HttpURLConnection connection = null;
        try {
            boolean post = "POST".equals(method);
            // The query is added only for GET; POST keeps the bare server address.
            connection = (HttpURLConnection) new URL(post ? server : server + "?" + params).openConnection();
            // Ten-second connect and read limits keep a dead server from holding the thread
            // indefinitely. A timeout ends in the catch as status 0.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            // Any status other than 200 returns without reading the body.
            if (status != HttpURLConnection.HTTP_OK) {
                return new Response(status, null);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until end of stream, then decodes all the bytes at once, so
                // a multi-byte character split across two chunks stays intact.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new Response(status, body.toString("UTF-8"));
        } catch (Exception e) {
            return new Response(0, null);
        } finally {
            // Runs in every outcome, including the early non-200 return and the exception path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
