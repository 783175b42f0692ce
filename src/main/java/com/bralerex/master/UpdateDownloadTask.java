package com.bralerex.master;

import android.util.Log;

import com.bralerex.master.http.DownloadTask;

class UpdateDownloadTask extends DownloadTask {
    final UpdateActivity view ;

    UpdateDownloadTask(UpdateActivity views) {
        this.view = views;
    }

    @Override
    protected void onPostExecute(Object object) {
        onDownloadFinished((Boolean) object);
    }

    protected void onDownloadFinished(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            Log.e("download", "download success");
            view.handler.sendEmptyMessage(3);
        } else {
            Log.e("download", "download failed");
            view.handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onProgressUpdate(Object[] objects) {
        onDownloadProgress((Integer[]) objects);
    }

    protected void onDownloadProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        int currLength = progress[0];
        int totalLength = progress[1];
        view.progressDialog.setMax(totalLength);
        view.progressDialog.setProgress(currLength);
        float percent = currLength * 100L / totalLength;
        view.progressDialog.setMessage("下载中：" + (int) percent + "%");
    }
}
