/*
 * request does the blocking work and returns an HttpJSONData in every case: the status and the
 * body, or status 0 with a null body after any exception. execute shows the optional dialog, runs
 * request in an AsyncTask and, on the main thread, closes the dialog before handing the result to
 * the builder's callback.
 */
package com.bralerex.master.http;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bralerex.master.Utils.IoUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs HTTP requests off the main thread and hands the reply to the builder's callback on the
 * main thread.
 */
public class TaskUtil {

    public enum Type {
        background
    }

    /**
     * POSTs params as a form when there are any, else GETs url. A dialog, when given, shows while
     * the request runs.
     */
    public static void execute(Context context, final Dialog dialog, Type type, final RequestBuilder builder,
                               final String url, final Map<String, String> params) {
        if (dialog != null) {
            dialog.show();
        }
        // THREAD_POOL_EXECUTOR lets several requests run at once, instead of queuing them one
        // after another on AsyncTask's default serial executor.
        new AsyncTask<Void, Void, HttpJSONData>() {
            @Override
            protected HttpJSONData doInBackground(Void... voids) {
                return request(url, params);
            }

            @Override
            protected void onPostExecute(HttpJSONData data) {
                // Checks isShowing, because the dialog may have been closed while the request ran.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // With no callback set, the reply is dropped.
                if (builder.callback != null) {
                    builder.callback.onResponse(data);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    static HttpJSONData request(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // An empty map counts the same as null: the request stays a GET.
            if (params != null && !params.isEmpty()) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Example: {content="a b&c"} gives "content=a+b%26c", and a null value gives
                    // "content=". Pair order follows the map's iteration order.
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                // writeString closes the stream, so the body is complete before getResponseCode
                // sends the request.
                IoUtils.writeString(form.toString(), out);
            }
            int status = connection.getResponseCode();
            // Codes 400 and above come with an error stream, which can be null; a null stream
            // becomes a null body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpJSONData(status, in == null ? null : IoUtils.readString(in));
        } catch (Exception e) {
            e.printStackTrace();
            // Status 0 tells callers that no reply came, as CustomActivity's check for 200 relies
            // on.
            return new HttpJSONData(0, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
