package com.bralerex.master.http;

/**
 * Receives a request's reply on the main thread.
 */
public abstract class HttpCallback {

    public abstract void onResponse(HttpJSONData httpJSONData);
}
