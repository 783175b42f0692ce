package com.bralerex.master;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// SKELETON: to be written
public class DownloadService extends Service {
    String url;
    DownloadHandler handler = new DownloadHandler(this);

    @Override
    public IBinder onBind(Intent intent) { return new DownloadBinder(this); }
    void downloadApk(String url) { }
    void showForegroundNotification() { }
    void updateProgress(int current, int total) { }
}
