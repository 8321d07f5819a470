/*
 * Receives a request's Response; RequestSender calls it on the main thread.
 */
package com.caldenex.serviceplatform.net;

public interface ResponseListener {
    void onResponse(Response response);
}
