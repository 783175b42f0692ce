/*
 * Keeps a simulated position and hands it to the LocationNotifier singleton. onCreate seeds
 * currentLocation from the saved settings, subscribes to EventBus and starts a ServiceMonitorTask
 * thread that gets this service; onDestroy clears running, stops the notifier, detaches the
 * overlay and unsubscribes. A LocationEvent from the map replaces the position and starts the
 * notifier, while moveLocation only shifts it by a delta. A GameRunningEvent adds or removes the
 * JoystickView overlay.
 */
package com.bralerex.master;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.bralerex.master.data.GameRunningEvent;
import com.bralerex.master.settings.AppConstants;
import com.bralerex.master.view.JoystickView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 位置服务: 游戏运行时显示摇杆悬浮窗, 并把位置交给模块
 */
public class LocationService extends Service {
    WindowManager.LayoutParams layoutParams;
    LocationEvent currentLocation;
    /**
     * volatile, so that the false written on the main thread in onDestroy is visible to other
     * threads, such as the one started with ServiceMonitorTask.
     */
    volatile boolean running;
    private WindowManager windowManager;
    private JoystickView overlay;
    /**
     * Pairs each addView with one removeView: WindowManager rejects adding a view that is already
     * attached and removing one that is not.
     */
    private boolean overlayAdded;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Android O and later need TYPE_APPLICATION_OVERLAY for a window over other apps; older
        // versions use TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, the params' x and y offsets count from the screen's top-left
        // corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        overlay = new JoystickView(this, new LocationOverlayCallbacks(this));

        String latitude = PokemonApplocation.settings.getLatitude();
        String longitude = PokemonApplocation.settings.getLongitude();
        // A missing coordinate becomes 0 only as a placeholder: the notifier gets the position
        // only when both values were saved.
        currentLocation = new LocationEvent(latitude == null ? 0 : Double.parseDouble(latitude),
                longitude == null ? 0 : Double.parseDouble(longitude));
        if (latitude != null && longitude != null) {
            LocationNotifier.getInstance(this).setLocation(currentLocation);
            LocationNotifier.getInstance(this).start();
        }

        EventBus.getDefault().register(this);
        running = true;
        new Thread(new ServiceMonitorTask(this)).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocationBinder(this);
    }

    @Override
    public void onDestroy() {
        running = false;
        LocationNotifier.getInstance(this).stop();
        if (overlayAdded) {
            windowManager.removeView(overlay);
            overlayAdded = false;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 在地图上选了新的位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {
        // Runs on the main thread (ThreadMode.MAIN), as onGameRunning does, so overlayAdded and
        // currentLocation are only touched there.
        currentLocation = event;
        LocationNotifier.getInstance(this).setLocation(event);
        LocationNotifier.getInstance(this).start();
    }

    /**
     * 游戏运行时显示摇杆, 否则隐藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameRunning(GameRunningEvent flag) {
        // Only a change of state acts: repeated running=true or running=false events leave the
        // window unchanged.
        if (flag.running && !overlayAdded) {
            windowManager.addView(overlay, layoutParams);
            overlayAdded = true;
        } else if (!flag.running && overlayAdded) {
            windowManager.removeView(overlay);
            overlayAdded = false;
        }
    }

    /**
     * Adds the deltas to from, not to currentLocation, so the caller picks the base. For example,
     * from (31.2, 121.4) with dLat 0.001 and dLng -0.002 gives (31.201, 121.398). Unlike
     * onLocationEvent, it does not call start().
     */
    void moveLocation(LocationEvent from, double dLat, double dLng) {
        currentLocation = new LocationEvent(from.latitude + dLat, from.longitude + dLng);
        LocationNotifier.getInstance(this).setLocation(currentLocation);
    }

    /**
     * True only when a process named AppConstants.GAME_PACKAGE has foreground importance; a null
     * process list counts as not running.
     */
    boolean isGameRunning() {
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (AppConstants.GAME_PACKAGE.equals(process.processName)
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
