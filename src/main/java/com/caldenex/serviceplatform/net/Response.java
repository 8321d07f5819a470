/*
 * Immutable result of one message-server request, built by RequestSender and checked with
 * ResponseValidator.
 */
package com.caldenex.serviceplatform.net;

/**
 * An answer of the message server: the HTTP status (0 when none came) and the body, null on
 * failure.
 */
public class Response {
    private final int status;
    private final String data;

    public Response(int status, String data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
