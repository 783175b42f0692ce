package com.bralerex.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bralerex.master.data.GameRunningEvent;
import com.bralerex.master.settings.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ServiceController<LocationService>> services = new ArrayList<>();

    @Before
    public void resetNotifier() throws Exception {
        Field instance = LocationNotifier.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        for (ServiceController<LocationService> service : services) {
            service.destroy();
        }
        resetNotifier();
    }

    private LocationService start() {
        services.add(Robolectric.buildService(LocationService.class).create());
        return services.get(services.size() - 1).get();
    }

    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void touch(View view, int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void joystickDragMovesSavedPositionAndSuggestionRow() {
        PokemonApplocation.settings.setLatitude("10.0");
        PokemonApplocation.settings.setLongitude("20.0");
        LocationService service = start();
        SuggestionAdapter adapter = new SuggestionAdapter(service);
        EventBus.getDefault().post(new GameRunningEvent(true));
        View pad = overlays().get(0);
        pad.measure(0, 0);
        int c = pad.getMeasuredWidth() / 2;

        touch(pad, MotionEvent.ACTION_DOWN, c, c);
        touch(pad, MotionEvent.ACTION_MOVE, c, -1000); // up, beyond the pad: north by a full step
        touch(pad, MotionEvent.ACTION_MOVE, c + 1000, c); // right: east
        touch(pad, MotionEvent.ACTION_UP, c + 1000, c);
        touch(pad, MotionEvent.ACTION_DOWN, 2, c); // on the frame: moves the window
        touch(pad, MotionEvent.ACTION_MOVE, 12, c + 5);
        assertEquals(10, service.layoutParams.x);
        assertEquals(5, service.layoutParams.y);

        // about one full step each way (the held knob point is truncated to whole pixels)
        String lat = PokemonApplocation.settings.getLatitude(), lng = PokemonApplocation.settings.getLongitude();
        assertEquals(10.0001, Double.parseDouble(lat), 5e-6);
        assertEquals(20.0001, Double.parseDouble(lng), 5e-6);
        assertEquals(1, adapter.getCount());
        assertTrue((String) adapter.getItem(0), ((String) adapter.getItem(0)).contains(lat + ", " + lng));
    }

    @Test
    public void locationEventSetsServicePosition() {
        LocationService service = start();
        EventBus.getDefault().post(new LocationEvent(1.5, 2.5));
        assertEquals(1.5, service.currentLocation.latitude, 0);
        assertEquals(2.5, service.currentLocation.longitude, 0);
        assertEquals("1.5", PokemonApplocation.settings.getLatitude());
    }

    @Test
    public void monitorShowsOverlayOnlyWhileGameIsInForeground() throws Exception {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        RunningAppProcessInfo game = new RunningAppProcessInfo(AppConstants.GAME_PACKAGE, 1, null);
        game.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(game));
        start();
        waitForOverlays(1);

        RunningAppProcessInfo background = new RunningAppProcessInfo(AppConstants.GAME_PACKAGE, 1, null);
        background.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(background));
        waitForOverlays(0);
    }

    private void waitForOverlays(int count) throws InterruptedException {
        LocalServerCase.waitFor(() -> overlays().size() == count);
    }

    @Test
    public void moduleSideReadsSavedPosition() throws Exception {
        PokemonApplocation.settings.setLatitude("35.5");
        PokemonApplocation.settings.setLongitude("139.25");
        // Robolectric keeps the app's data in a temp folder: link it where a device keeps it, <data>/data/<pkg>
        File data = Files.createTempDirectory("data").toFile(), link = new File(data, "data/" + app.getPackageName());
        link.getParentFile().mkdir();
        Files.createSymbolicLink(link.toPath(), app.getDataDir().toPath());
        Field dir = Environment.class.getDeclaredField("DIR_ANDROID_DATA");
        dir.setAccessible(true);
        Object old = dir.get(null);
        dir.set(null, data);
        try {
            LocationEvent location = LocationNotifier.getInstance(null).getLocation();
            assertEquals(35.5, location.latitude, 0);
            assertEquals(139.25, location.longitude, 0);
        } finally {
            dir.set(null, old);
            link.delete();
            link.getParentFile().delete();
            data.delete();
        }
    }
}
