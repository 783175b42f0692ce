/*
 * Permission screen started for a result through start(), which passes the permission names in the
 * "permissions" extra. onCreate filters them with PermissionChecker and asks for the remaining
 * ones in a single system request. onRequestPermissionsResult then either finishes or shows a
 * dialog that cannot be cancelled.
 */
package com.bralerex.master;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.bralerex.master.Utils.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the denied permissions it is started with. All granted: it finishes; any refused: a
 * dialog whose quit button sets result 1.
 */
public class PermissionsActivity extends AppCompatActivity {

    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void start(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance makes no new request, so recreating the screen does not ask twice.
        if (savedInstanceState != null) {
            return;
        }
        PermissionChecker checker = new PermissionChecker(this);
        List<String> denied = new ArrayList<String>();
        // Requires the extra: the activity must be started through start() or with a string array
        // under EXTRA_PERMISSIONS.
        for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
            if (checker.hasDeniedPermission(permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            finish();
        } else {
            // Request code 0; onRequestPermissionsResult does not check it.
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One refusal is enough to stop. An interrupted request delivers an empty array, which
        // passes straight through to finish().
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this).setTitle(R.string.notice_title)
                        .setMessage(R.string.permission_refused)
                        .setPositiveButton(R.string.quit, new CloseActivityListener(this))
                        .setCancelable(false).show();
                return;
            }
        }
        finish();
    }
}
