/*
 * Main-thread dispatcher for UpdateActivity, using the same codes as the download task. 0 starts
 * downloading the stored url, 1 reports a bad address, 2 a connection failure, and 3 a finished
 * download; other codes are ignored.
 */
package com.bralerex.master;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateActivity updateActivity;

    UpdateHandler(UpdateActivity updateActivity) {
        this.updateActivity = updateActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                updateActivity.startDownload(updateActivity.downloadUrl);
                break;
            case 1:
                // The message means "invalid download address"; case 2's means "connection failed,
                // check network settings".
                updateActivity.showDownloadError("下载地址错误");
                break;
            case 2:
                updateActivity.showDownloadError("连接失败，请检查网络设置");
                break;
            case 3:
                updateActivity.showDownloadSuccess();
                break;
        }
    }
}
