/*
 * Checks how the splash screen handles each kind of update-check reply from the local server:
 * forced and optional upgrades, plain text and link notices, and a failed request. Each test
 * builds the reply as JSON with a type and data. It then waits for the check result that the
 * splash screen stores in shared preferences before it looks at dialogs and started activities.
 */
package com.bralerex.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UpdateCheckTest extends LocalServerCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the splash screen against a reply {type, data} and waits for the check result. */
    private void splash(String type, String data) throws Exception {
        // The data argument is inserted without quotes, so it must already be a JSON value such as
        // an object literal.
        reply = "{\"type\":\"" + type + "\",\"data\":" + data + "}";
        shadowOf(app).grantPermissions(SplashActivity.requiredPermissions);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The stored check result signals that the asynchronous check has finished; without this
        // wait the assertions would race it.
        waitFor(() -> result() != null);
    }

    private String result() {
        return app.getSharedPreferences("pokemon_master", 0).getString("check_result", null);
    }

    /** The shown dialog with message "m"; clicks its positive button. */
    private void clickDialog() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("m", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertUpdateScreen() {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("u", i.getStringExtra("url"));
    }

    @Test
    public void forcedUpgradeOpensUpdateScreen() throws Exception {
        splash("upgrade", "{\"force\":true,\"version\":2,\"downloadurl\":\"u\"}");
        // With force set, no dialog is shown. The recorded request is the /check path with a json
        // parameter whose value starts with an encoded opening brace.
        assertTrue(requests.get(0).startsWith("/check json=%7B"));
        assertUpdateScreen();
    }

    @Test
    public void upgradeDialogOpensUpdateScreen() throws Exception {
        splash("upgrade", "{\"version\":2,\"downloadurl\":\"u\",\"message\":\"m\"}");
        clickDialog();
        assertUpdateScreen();
    }

    @Test
    public void textDialogThenNoCheckWithinADay() throws Exception {
        splash("text", "{\"message\":\"m\"}");
        clickDialog();
        // A second splash launch right after a completed check must not contact the server again,
        // so the request count stays at one after a one-second wait.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Thread.sleep(1000);
        assertEquals(1, requests.size());
    }

    @Test
    public void htmlDialogOpensUrl() throws Exception {
        splash("html", "{\"message\":\"m\",\"url\":\"http://127.0.0.1/n\"}");
        clickDialog();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/n"), i.getData());
    }

    @Test
    public void failedReplyRecordsFailed() throws Exception {
        status = 500;
        splash("none", "{}");
        // A 500 status stores the string failed as the result, which also ends the wait in splash.
        assertEquals("failed", result());
    }
}
