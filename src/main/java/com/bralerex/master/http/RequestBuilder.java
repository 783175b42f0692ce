package com.bralerex.master.http;

/**
 * Holds what a request hands its reply to.
 */
public class RequestBuilder {
    HttpCallback callback;

    public RequestBuilder setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }
}
