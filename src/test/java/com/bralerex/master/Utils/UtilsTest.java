/*
 * Covers the small helpers under Robolectric: JSON conversion of app data classes, point geometry,
 * device identifiers, channel fallback and layout lookup by name. The nested classes only serve to
 * trigger the JSON helper's refusals: one has a raw List field and one holds a field whose type
 * does not implement JsonInterface.
 */
package com.bralerex.master.Utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Point;
import android.os.Build;
import com.bralerex.master.R;
import com.bralerex.master.data.CheckData;
import com.bralerex.master.data.LocationData;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static class RawList implements JsonInterface { List items; }
    static class Plain { int a; }
    static class Foreign implements JsonInterface { Plain plain; }

    @Test
    public void jsonRoundTripsAppDataAndRefusesBrokenClasses() {
        CheckData d = new CheckData();
        d.uuid = "u1";
        d.sdkVersion = 35;
        CheckData back = JsonUtils.fromJson(JsonUtils.toJson(d, CheckData.class), CheckData.class);
        assertEquals("u1", back.uuid);
        assertEquals(35, back.sdkVersion);
        LocationData loc = JsonUtils.fromJson("{\"status\":\"OK\",\"results\":[{\"geometry\":"
                + "{\"location\":{\"lat\":39.9,\"lng\":116.4}}}]}", LocationData.class);
        assertEquals(116.4, loc.results.get(0).geometry.location.lng, 0);
        // A JSON array where an object is expected gives null instead of throwing, while the two
        // malformed classes below do throw.
        assertNull(JsonUtils.fromJson("[1]", CheckData.class));
        assertThrows(RuntimeException.class, () -> JsonUtils.toJson(new RawList(), RawList.class));
        assertThrows(RuntimeException.class, () -> JsonUtils.fromJson("{}", Foreign.class));
    }

    @Test
    public void pointsAnglesAndDistances() {
        assertEquals(Math.PI / 2, PointUtils.angleBetween(new Point(0, 0), new Point(0, 5)), 1e-6);
        assertEquals(-Math.PI / 2, PointUtils.angleBetween(new Point(0, 0), new Point(0, -5)), 1e-6);
        // Moving 7 from (10,10) in a 3-4-5 direction gives offsets 4.2 and 5.6. The expected
        // points match offsets cut toward zero, 4 and 5, which gives (14,15) and, for the downward
        // target, (14,5).
        assertEquals(new Point(14, 15), PointUtils.pointAtDistance(new Point(10, 10), new Point(13, 14), 7));
        assertEquals(new Point(14, 5), PointUtils.pointAtDistance(new Point(10, 10), new Point(13, 6), 7));
    }

    @Test
    public void uuidChannelAndResourceIds() throws Exception {
        // The uuid is cached in a static field, which must be cleared through reflection so that
        // getUuid reads the file again.
        Field cached = DeviceInfo.class.getDeclaredField("cachedId");
        cached.setAccessible(true);
        cached.set(null, null);
        IoUtils.writeString("short-id", app.openFileOutput("UUIDFILE", 0));
        String id = DeviceInfo.getUuid(app);
        // A stored short id is not returned as it is; the result has 36 characters, and after
        // another cache reset the same id comes back, so it persists.
        assertEquals(36, id.length());
        cached.set(null, null);
        assertEquals(id, DeviceInfo.getUuid(app));
        String serial = Build.SERIAL;
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "serial-1");
        String deviceId = DeviceInfo.getDeviceId(app);
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "serial-2");
        // The device id depends on Build.SERIAL; the field is restored afterwards so later tests
        // see its first value.
        assertNotEquals(deviceId, DeviceInfo.getDeviceId(app));
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);

        // The test app gives back the supplied default channel, and an unknown layout name gives
        // 0.
        assertEquals("default", ChannelReader.readChannel(app, "test-key", "default"));
        assertEquals(R.layout.activity_splash, ResourceIds.getLayoutId(app, "activity_splash"));
        assertEquals(0, ResourceIds.getLayoutId(app, "no_such_layout"));
    }
}
