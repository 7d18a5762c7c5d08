package com.fenvidor.synservice;

import android.os.Looper;

import com.fenvidor.synservice.backend.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend stand-in, started once per test JVM on the port base_url names. */
public final class Backend {

    private static BackendServer server;
    private static final Map<String, BackendServer.Endpoint> replaced = new HashMap<>();

    private Backend() {
    }

    /** Starts the stand-in, or puts its store and endpoints back as they were if it runs already. */
    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
            server = new BackendServer(port, "stubs/backend/seed.json");
            server.start();
        } else {
            server.store().reset();
            replaced.forEach(server::route);
            replaced.clear();
        }
        return server;
    }

    /** Has the endpoint answer this way until the stand-in is started again. */
    public static void answer(String name, BackendServer.Endpoint endpoint) {
        replaced.putIfAbsent(name, server.endpoint(name));
        server.route(name, endpoint);
    }

    /** Has the endpoint fail (HTTP 500) until the stand-in is started again. */
    public static void fail(String name) {
        answer(name, request -> {
            throw new IllegalStateException(name + " is down");
        });
    }

    /** Lets replies still on their way land, so that none reaches the next test's looper. */
    public static void quiet() throws Exception {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(300);
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
