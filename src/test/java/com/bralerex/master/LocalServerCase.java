package com.bralerex.master;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.bralerex.master.Utils.IoUtils;
import com.bralerex.master.settings.AppConstants;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A local server that records "path body" of each request and answers status/reply. */
@RunWith(RobolectricTestRunner.class)
public abstract class LocalServerCase {
    final List<String> requests = new CopyOnWriteArrayList<>();
    volatile int status = 200;
    volatile String reply = "";
    private final String oldBase = AppConstants.baseUrl;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            requests.add(x.getRequestURI().getPath() + " " + IoUtils.readString(x.getRequestBody()));
            byte[] b = reply.getBytes("UTF-8");
            x.sendResponseHeaders(status, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        AppConstants.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        AppConstants.baseUrl = oldBase;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
