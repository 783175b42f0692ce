/*
 * Drives the update download screen and the download service against a local server whose reply
 * body and status each test sets first. Each activity is built with its url extra, and the test
 * waits until the progress dialog is gone before reading the message of the latest alert dialog.
 * The service is checked through its toasts and its foreground notification instead.
 */
package com.bralerex.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.bralerex.master.settings.AppConstants;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateActivityTest extends LocalServerCase {

    /**
     * Blocks until the download ends, which shows as the latest alert dialog no longer being the
     * progress dialog; callers read the result dialog only after this.
     */
    private UpdateActivity update(String url) throws Exception {
        UpdateActivity a = Robolectric.buildActivity(UpdateActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return a;
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void downloadThenInstall() throws Exception {
        reply = "apk";
        UpdateActivity a = update(AppConstants.baseUrl + "/a.apk");
        assertEquals(a.getString(R.string.download_finished), message());
        assertEquals("apk", new String(Files.readAllBytes(AppConstants.getApkFile().toPath())));
        // Progress is 30000000 of 40000000 bytes, so the dialog must show 75 percent after the
        // downloading label.
        new UpdateDownloadTask(a).onDownloadProgress(30000000, 40000000);
        assertEquals("下载中：75%", shadowOf(a.progressDialog).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click posts its work to the main looper, which must be drained before the install
        // intent can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.fromFile(AppConstants.getApkFile()), i.getData());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyUrlAndFailedDownloadShowErrors() throws Exception {
        update("");
        assertEquals("下载地址错误", message());
        // The second run uses the same server with a 404 status, which must give the
        // connection-failed message rather than the address error.
        status = 404;
        update(AppConstants.baseUrl + "/a.apk");
        assertEquals("连接失败，请检查网络设置", message());
    }

    @Test
    public void serviceDownloadsWithNotification() throws Exception {
        // Started without a url extra, the service reports the address error as a toast.
        Robolectric.buildService(DownloadService.class, new Intent()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载地址错误", ShadowToast.getTextOfLatestToast());
        reply = "apk";
        DownloadService s = Robolectric.buildService(DownloadService.class,
                new Intent().putExtra("url", AppConstants.baseUrl + "/a.apk")).create().startCommand(0, 1).get();
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) s.getSystemService(DownloadService.NOTIFICATION_SERVICE);
        int id = shadowOf(s).getLastForegroundNotificationId();
        // The last foreground notification must show full progress, 100, once the download
        // completes.
        assertEquals(100, shadowOf(nm).getNotification(id).extras.getInt("android.progress"));
    }
}
