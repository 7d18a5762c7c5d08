package com.fenvidor.synservice;

import android.os.Looper;

import com.fenvidor.synservice.backend.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend stand-in, started once per test JVM on the port base_url names. */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    /** Starts the stand-in, or puts its store back to the seed data if it runs already. */
    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
            server = new BackendServer(port, "stubs/backend/seed.json");
            server.start();
        } else {
            server.store().reset();
        }
        return server;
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
