/*
 * Main-thread handler that turns DownloadService message codes into actions. Code 0 starts
 * downloading the service's url and shows the foreground notification. Codes 1 and 2 show error
 * toasts, and 3 reports completion; any other code is ignored.
 */
package com.bralerex.master;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadHandler extends Handler {
    final DownloadService downloadService;

    DownloadHandler(DownloadService service) {
        downloadService= service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                downloadService.downloadApk(downloadService.url);
                //长时间运行service
                downloadService.showForegroundNotification();
                break;
            case 1:
                Toast.makeText(downloadService, "下载地址错误", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(downloadService, "连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // Progress is forced to 100 of 100, so the finished state shows whatever the last
                // reported chunk was.
                downloadService.updateProgress(100, 100);
                Toast.makeText(downloadService, "下载完成", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
