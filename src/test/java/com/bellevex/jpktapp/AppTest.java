package com.bellevex.jpktapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.bellevex.jpktapp.activitys.Api;
import com.bellevex.jpktapp.stub.BackendStub;
import java.util.function.BooleanSupplier;
import org.junit.Before;

/** Points the app at the backend stand-in (one per test JVM, reset before each test) and waits for its replies. */
public abstract class AppTest {
    protected static BackendStub backend;

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = BackendStub.start();
        } else {
            backend.reset();
        }
        Api.baseUrl = backend.url() + "/";
        Api.ossEndpoint = System.getProperty("jpkt.ossEndpoint");
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), ten seconds at most. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
