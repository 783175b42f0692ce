/*
 * DownloadTask subclass that forwards download results and progress to DownloadService. The
 * untyped onPostExecute and onProgressUpdate overrides cast their arguments and delegate to typed
 * helpers. Success posts message 3 and failure message 2 to the service's handler, and each
 * progress update passes the current and total lengths to updateProgress.
 */
package com.bralerex.master;

import android.util.Log;

import com.bralerex.master.http.DownloadTask;

class ServiceDownloadTask extends DownloadTask {
    final DownloadService downloadService;

    ServiceDownloadTask(DownloadService service) {
        this.downloadService = service;
    }

    protected void onDownloadFinished(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            Log.e("download", "download success");
            downloadService.handler.sendEmptyMessage(3);
        } else {
            Log.e("download", "download failed");
            downloadService.handler.sendEmptyMessage(2);
        }
    }

    protected void onPostExecute(Object result) {
        onDownloadFinished((Boolean) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        Log.e("download", "start download");
    }

    protected void onDownloadProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        // Progress arrays are read as [current, total]; an array with fewer than two elements
        // throws.
        int currLength = progress[0];
        int totalLength = progress[1];
        downloadService.updateProgress(currLength, totalLength);
    }

    protected void onProgressUpdate(Object[] object) {
        onDownloadProgress((Integer[]) object);
    }
}
