package com.bellevex.jpktapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.bellevex.jpktapp.activitys.Api;
import com.bellevex.jpktapp.stub.BackendStub;
import com.bellevex.jpktapp.utils.ButtonUtils;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Points the app at the backend stand-in (one per test JVM, reset before each test) and waits for its replies.
 * Before each test it also clears the fast-click guard and points ARouter at this test's application.
 */
public abstract class AppTest {
    protected static BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendStub.start();
        } else {
            backend.reset();
        }
        Api.baseUrl = backend.url() + "/";
        Api.ossEndpoint = System.getProperty("jpkt.ossEndpoint");
        // Each test starts the clock anew; the fast-click guard keeps the last test's click time.
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", -1L);
        // ARouter initialises once per process: let it start screens from this test's application.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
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
