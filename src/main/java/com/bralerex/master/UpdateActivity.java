/*
 * Full-screen updater that downloads the url passed as an extra while a non-cancelable horizontal
 * progress dialog is showing. onCreate shows the dialog and posts message 0 (start) or 1 (bad
 * address) to UpdateHandler. The handler then calls startDownload, showDownloadError or
 * showDownloadSuccess. UpdateDownloadTask updates the dialog as data arrives and posts 2 or 3 when
 * it ends. Both end states dismiss the progress dialog and show a non-cancelable result dialog.
 */
package com.bralerex.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

//升级
public class UpdateActivity extends Activity {


    /**
     * Initialized with the field, so it already exists when onCreate posts to it. A no-argument
     * Handler binds to the creating thread's looper, here the main thread.
     */
    Handler handler = new UpdateHandler(this);
    /**
     * Shown in onCreate before any message is posted, so the handler and the download task find it
     * already set.
     */
    ProgressDialog progressDialog;
    String downloadUrl;
    private String channelJson;

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.drawable.icon);
        progressDialog.setTitle("程序更新中");
        progressDialog.setMessage("请稍后。。");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
    }

    /**
     * Each call starts a new UpdateDownloadTask, with the url as its single parameter.
     */
    final void startDownload(final String url) {
        new UpdateDownloadTask(this).execute(url);
    }

    /**
     * Static builder with an alert icon, used for error results; the dialog is shown before it is
     * returned.
     */
    public static Dialog showAlertDialog(Context context, int titleId,
                                         String message, CharSequence buttonText,
                                         DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(titleId).setCancelable(false)
                .setPositiveButton(buttonText, listener).setMessage(message);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The progress dialog is dismissed only if it is still showing, then the finished dialog
     * appears and its button runs UpdateSuccessListener.
     */
    final void showDownloadSuccess() {
        DialogInterface.OnClickListener listener = new UpdateSuccessListener(this);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showDialog(this, R.string.update, getString(R
                .string.download_finished), getString(R.string.finish), listener);
    }

    /**
     * The error dialog's button finishes the activity through UpdateFinishListener.
     */
    final void showDownloadError(String message) {
        DialogInterface.OnClickListener listener = new UpdateFinishListener(this);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showAlertDialog(this, R.string.error, message, getString(R.string.finish), listener);
    }

    /**
     * Same as showAlertDialog but without the icon; used for the success result.
     */
    public Dialog showDialog(Context context, int titleId, String message, CharSequence buttonText,
                             DialogInterface.OnClickListener listener) {
        AlertDialog.Builder prompt = new AlertDialog.Builder(context).setTitle(titleId)
                .setPositiveButton(buttonText, listener)
                .setMessage(message).setCancelable(false);
        AlertDialog dialog = prompt.create();
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        showProgressDialog();
        Intent intent = getIntent();
        // Message 1 covers both a null and an empty url. Posting instead of calling directly
        // defers the work until after onCreate returns and the dialog is up.
        if (intent != null) {
            downloadUrl = intent.getStringExtra("url");
            if (downloadUrl == null || TextUtils.isEmpty(downloadUrl)) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
        channelJson = "{\"channel\": " + "\"" + PokemonApplocation.settings.getChannel() + "\"}";
    }

}
