package com.bralerex.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends LocalServerCase {
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity activity;
    LocationEvent event;

    @Before
    public void setUp() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLocation(LocationEvent e) {
        event = e;
    }

    @Test
    public void searchMovesToFirstHitOrToastsNoResult() throws Exception {
        reply = "{\"results\":[{\"geometry\":{\"location\":{\"lat\":39.9,\"lng\":116.4},\"viewport\":"
                + "{\"northeast\":{\"lat\":39.91,\"lng\":116.41},\"southwest\":{\"lat\":39.89,\"lng\":116.39}}}}]}";
        EventBus.getDefault().register(this);
        EditText text = (EditText) activity.findViewById(R.id.search_text);
        text.setText("天安门");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> activity.marker != null);
        assertTrue(requests.get(0).startsWith("/geocode/json "));
        assertEquals(116.4, activity.marker.getPosition().longitude, 1e-9);
        assertEquals("39.9", PokemonApplocation.settings.getLatitude());
        assertEquals("116.4", PokemonApplocation.settings.getLongitude());
        assertEquals(39.9, event.latitude, 0);
        assertEquals("", text.getText().toString());
        waitFor(() -> Math.abs(activity.map.getCameraPosition().target.latitude - 39.9) < 1e-3);

        reply = "{\"results\":[]}";
        text.setText("nowhere");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "未搜索到结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("nowhere", text.getText().toString());
        activity.searchView.getMenu().performIdentifierAction(R.id.action_clear, 0);
        assertEquals("", text.getText().toString());
    }

    @Test
    public void widerViewportZoomsOut() {
        int city = activity.distanceToZoom(new LatLng(40.1, 116.6), new LatLng(39.7, 116.2));
        int street = activity.distanceToZoom(new LatLng(39.901, 116.401), new LatLng(39.9, 116.4));
        assertTrue(city + " < " + street, city < street);
    }

    @Test
    public void locateFollowsFirstGoodFixOnly() {
        activity.findViewById(R.id.button_locate).performClick();
        assertTrue(activity.followingLocation);
        LocationChangeListener listener = new LocationChangeListener(activity);
        listener.onLocationChanged(fix(0, 31.2));
        listener.onLocationChanged(fix(0, 30));
        assertEquals(31.2, activity.marker.getPosition().latitude, 1e-9);
        listener.onLocationChanged(fix(12, 0));
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceButtonStartsThenStopsService() {
        ComponentName name = new ComponentName(app, LocationService.class);
        LocationService service = new LocationService();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(activity, LocationService.class), name,
                new LocationBinder(service));
        shadowOf(app).clearStartedServices();
        activity.serviceButton.performClick();
        assertFalse(activity.serviceButton.isEnabled());
        idle();
        assertTrue(activity.serviceButton.isEnabled());
        assertEquals(name, shadowOf(app).getNextStartedService().getComponent());
        assertSame(service, activity.service);
        assertEquals(color(R.color.service_running), activity.serviceButton.getColorNormal());

        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = name;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        activity.serviceButton.performClick();
        idle();
        assertEquals(name, shadowOf(app).getNextStoppedService().getComponent());
        assertEquals(color(R.color.service_stopped), activity.serviceButton.getColorNormal());
    }

    @Test
    public void exitDialogCancelsOrStopsServiceAndEndsProcess() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStoppedService());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    AMapLocation fix(int error, double latitude) {
        AMapLocation location = new AMapLocation("gps");
        location.setErrorCode(error);
        location.setLatitude(latitude);
        location.setLongitude(121.5);
        return location;
    }

    int color(int id) {
        return ContextCompat.getColor(activity, id);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
