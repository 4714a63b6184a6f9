/*
 * Holds the outcome of HttpClientUtils.getResponse; success is true only for HTTP 200.
 */
package com.bralazo.block.clear.http;

public class HttpResponse {

    public boolean success;

    /**
     * The response body, or the error message when the request failed.
     */
    public String body;
}
