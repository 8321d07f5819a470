/*
 * Tells a usable server answer from a failed one before its body is parsed.
 */
package com.caldenex.serviceplatform.net;

public class ResponseValidator {
    /** A 200 answer with a body. */
    public static boolean isValid(Response response) {
        return response != null && response.getStatus() == 200 && response.getData() != null;
    }
}
