/*
 * Starts and reports an APK download from a foreground service. onStartCommand reads the "url"
 * extra and posts message 0 to DownloadHandler when it holds text, else message 1. downloadApk
 * runs a ServiceDownloadTask with this service. showForegroundNotification must run before
 * updateProgress, because updateProgress reuses the builder it creates. Clients that bind get a
 * DownloadBinder wrapping this same instance.
 */
package com.bralerex.master;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

//后台下载
public class DownloadService extends Service {
    private static final int NOTIFICATION_ID = 1;
    String url;
    DownloadHandler handler = new DownloadHandler(this);
    private NotificationCompat.Builder builder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent and a missing or empty extra are treated alike: both lead to message 1.
        url = intent == null ? null : intent.getStringExtra("url");
        handler.sendEmptyMessage(TextUtils.isEmpty(url) ? 1 : 0);
        // START_NOT_STICKY: if the system kills the service, it does not recreate it with a null
        // intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder(this);
    }

    void downloadApk(String url) {
        new ServiceDownloadTask(this).execute(url);
    }

    void showForegroundNotification() {
        builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.update)).setProgress(100, 0, false);
        startForeground(NOTIFICATION_ID, builder.build());
    }

    void updateProgress(int current, int total) {
        // setProgress takes the maximum first, so total sets the bar's length; for example,
        // current 4096 of total 8192 fills half the bar.
        builder.setProgress(total, current, false);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
