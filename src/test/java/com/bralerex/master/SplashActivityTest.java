/*
 * Robolectric tests drive SplashActivity through first launch, a refused permission, the start
 * button with prerequisites missing or all present, and the Xposed enable signals. Each test
 * builds the activity with setup(), which runs create, start and resume, and then checks the
 * status text views, the started intents and the flags in PokemonApplocation.settings. The setUp
 * method points AppConstants.baseUrl at port 1 on the loopback address, so any request the
 * activity makes stays on the local host. It also fixes the xposed marker file in the storage
 * directory, which tearDown removes after every test.
 */
package com.bralerex.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.bralerex.master.Utils.DeviceInfo;
import com.bralerex.master.settings.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** A rooted device: no test machine has su under /system. */
    @Implements(DeviceInfo.class)
    public static class RootedDevice {
        /**
         * Robolectric replaces DeviceInfo.isRooted with this method only in tests that list this
         * shadow and instrument its package.
         */
        @Implementation
        public static boolean isRooted() {
            return true;
        }
    }

    /** Answers the hidden checkOp(int, int, String) from the modes that tests set. */
    @Implements(AppOpsManager.class)
    public static class AppOps extends ShadowAppOpsManager {
        @Implementation
        public int checkOp(int op, int uid, String packageName) {
            // Returns the mode the test stored with setMode through the no-throw variant, so
            // MODE_ERRORED comes back as a value rather than an exception.
            return checkOpNoThrow(op, uid, packageName);
        }
    }

    private Application app;
    /**
     * The file that the shutdown broadcast deletes and whose presence the resume step reads as
     * Xposed being enabled.
     */
    private File marker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConstants.baseUrl = "http://127.0.0.1:1";
        marker = new File(AppConstants.getStorageDirectory(), "xposed");
    }

    @After
    public void tearDown() {
        // Deletes the marker even in tests that never create it; the boolean result of delete is
        // ignored.
        marker.delete();
    }

    private void installXposed() {
        PackageInfo xposed = new PackageInfo();
        xposed.packageName = "de.robv.android.xposed.installer";
        // Registers the installer package with the shadow package manager, so the activity's
        // lookup of that package finds it.
        shadowOf(app.getPackageManager()).installPackage(xposed);
    }

    private String text(SplashActivity activity, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchRecordsXposedAndAsksPermissionsAndStatusLinesShowDeviceState() {
        installXposed();
        // With no permissions granted, launch starts PermissionsActivity for a result. The default
        // DeviceInfo reports not rooted, so the root line shows the disabled tip.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(PokemonApplocation.settings.isXposedInstalled());
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(app.getString(R.string.root_disable_tip), text(activity, R.id.gps_status_text));
        assertEquals(app.getString(R.string.xposed_exist_tip), text(activity, R.id.text_xposed_status));
        assertEquals(app.getString(R.string.xposed_disable_tip), text(activity, R.id.xposed_enable_text));
        assertEquals(app.getString(R.string.icon_failed), text(activity, R.id.text_xposed_enable));
    }

    @Test
    public void refusedPermissionClosesTheSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowActivity.IntentForResult asked = shadowOf(splash.get()).getNextStartedActivityForResult();
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, asked.intent).setup().get();

        // Request code 0 with a denied phone-state permission makes PermissionsActivity show the
        // dialog that the next lines confirm.
        permissions.onRequestPermissionsResult(0, new String[]{"android.permission.READ_PHONE_STATE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted main-looper tasks so the click's effects, the result code and finish(),
        // take place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(permissions).getResultCode());
        assertTrue(permissions.isFinishing());
        // Passes result code 1 back by hand, since Robolectric does not deliver results between
        // activities on its own.
        shadowOf(splash.get()).receiveResult(asked.intent, 1, null);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    @Config(shadows = AppOps.class)
    public void startWithMissingPartsShowsTheStatusBlockAndPermissionDialogs() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED for mock location makes the start button treat that prerequisite as
        // missing.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_msg_content).getVisibility());

        activity.findViewById(R.id.button_start).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_msg_content).getVisibility());
        assertTrue(PokemonApplocation.settings.isShowMessage());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.appops_location_disable), text(activity, R.id.appops_status_text));

        // API 23 has the overlay permission screen: the mock-location dialog's button opens it
        Intent overlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.bralerex.master"));
        // Without a resolvable activity for this exact intent, the dialog button would have
        // nothing to open.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(overlay, new ResolveInfo());
        // Drops the PermissionsActivity intent started at launch, so the next started activity is
        // the one from the dialog button.
        shadowOf(activity).clearNextStartedActivities();
        // SDK_INT is faked as 23 only for the click. The finally block sets it to 35, so a failing
        // click still leaves later code with that value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = RootedDevice.class, instrumentedPackages = "com.bralerex.master.Utils")
    public void startWithEverythingReadyOpensTheMap() {
        installXposed();
        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // Granting requiredPermissions up front stops launch from starting PermissionsActivity.
        shadowOf(app).grantPermissions(SplashActivity.requiredPermissions);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(app.getString(R.string.root_enable_tip), text(activity, R.id.gps_status_text));
        assertEquals(app.getString(R.string.location_enable_tip), text(activity, R.id.current_status_text));

        activity.findViewById(R.id.button_start).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A start with every check passing clears the show-message flag that a failed start sets.
        assertFalse(PokemonApplocation.settings.isShowMessage());
    }

    @Test
    public void xposedSignalsFlipTheEnabledLineAndShutdownRemovesTheMarker() throws Exception {
        installXposed();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        View line = controller.get().findViewById(R.id.xposed_enable_text);
        assertEquals(View.VISIBLE, line.getVisibility());

        // The broadcast sets the enabled flag and hides the warning line without a resume.
        app.sendBroadcast(new Intent("com.bralerex.master.XPOSED_ENABLED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PokemonApplocation.settings.isXposedEnabled());
        assertEquals(View.GONE, line.getVisibility());

        controller.pause();
        // With no marker file on disk, resume resets the enabled flag to false and shows the line
        // again.
        controller.resume();
        assertFalse(PokemonApplocation.settings.isXposedEnabled());
        assertEquals(View.VISIBLE, line.getVisibility());

        // The storage directory may not exist yet. createNewFile returning true shows the marker
        // was absent before this point.
        marker.getParentFile().mkdirs();
        assertTrue(marker.createNewFile());
        controller.pause();
        controller.resume();
        assertTrue(PokemonApplocation.settings.isXposedEnabled());
        assertEquals(View.GONE, line.getVisibility());

        // The shutdown broadcast deletes the marker, so the next launch starts with Xposed
        // reported as not enabled.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(marker.exists());
        // Destroys the activity so it does not outlive the test.
        controller.destroy();
    }
}
