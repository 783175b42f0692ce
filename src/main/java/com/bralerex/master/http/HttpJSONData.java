package com.bralerex.master.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply: its HTTP status (0 when no reply came) and its body read as a JSON object.
 */
public class HttpJSONData {
    private final int status;
    private final String body;

    public HttpJSONData(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The body as a JSONObject, or null when it is not one.
     */
    public JSONObject getResult() {
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }
}
