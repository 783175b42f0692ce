/*
 * An AsyncTask using raw types: doInBackground opens the url from params[0] with 15-second
 * timeouts and copies the body into the APK file in 8 KiB chunks. It returns FALSE on a status
 * other than 200 or on any exception. The finally block closes both streams and disconnects on
 * every path, including the early return.
 */
package com.bralerex.master.http;

import android.os.AsyncTask;

import com.bralerex.master.Utils.IoUtils;
import com.bralerex.master.settings.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the url given to execute() into the app's APK file. Progress is published as an
 * Integer[] {bytes so far, total}; the result is a Boolean.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DownloadTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL((String) params[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return Boolean.FALSE;
            }
            // -1 when the server sends no length.
            int total = connection.getContentLength();
            File file = AppConstants.getApkFile();
            // The result of mkdirs is not checked: a folder that already exists is fine, and a
            // folder that cannot be made shows up as an exception from the FileOutputStream, which
            // returns FALSE.
            file.getParentFile().mkdirs();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int current = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                current += count;
                // With a known length, 16384 of 1,000,000 bytes publishes {16384, 1000000}. With
                // an unknown length, the total follows the count, so after 8192 bytes it publishes
                // {8192, 8192}.
                publishProgress(new Integer[]{current, total > 0 ? total : current});
            }
            // FileOutputStream truncates the file, so each run starts from empty; a failed run can
            // leave a partial file.
            return Boolean.TRUE;
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
