/*
 * DownloadTask subclass that drives UpdateActivity's progress dialog and reports the outcome as
 * handler message 3 on success or 2 on failure. The untyped onPostExecute and onProgressUpdate
 * overrides cast their arguments and forward them to typed helpers.
 */
package com.bralerex.master;

import android.util.Log;

import com.bralerex.master.http.DownloadTask;

class UpdateDownloadTask extends DownloadTask {
    final UpdateActivity activity;

    UpdateDownloadTask(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object object) {
        onDownloadFinished((Boolean) object);
    }

    protected void onDownloadFinished(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            Log.e("download", "download success");
            activity.handler.sendEmptyMessage(3);
        } else {
            Log.e("download", "download failed");
            activity.handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onProgressUpdate(Object[] objects) {
        onDownloadProgress((Integer[]) objects);
    }

    protected void onDownloadProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        // Progress arrives as [current, total]; the total also becomes the dialog's maximum on
        // each update.
        int currLength = progress[0];
        int totalLength = progress[1];
        activity.progressDialog.setMax(totalLength);
        activity.progressDialog.setProgress(currLength);
        // Multiplying by 100L first keeps the product in long range: 30,000,000 of 40,000,000
        // gives 3,000,000,000 / 40,000,000 = 75%, where int arithmetic would overflow.
        long percent = currLength * 100L / totalLength;
        activity.progressDialog.setMessage("下载中：" + percent + "%");
    }
}
