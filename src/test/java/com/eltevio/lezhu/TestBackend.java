package com.eltevio.lezhu;

import static org.junit.Assert.fail;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import homeservice.Backend;
import homeservice.Store;

/**
 * The tests' one stand-in backend (stubs/backend): started once on a free loopback port, and the
 * JVM's http.proxyHost/http.proxyPort pointed at it, so the app's okhttp3 calls reach it unchanged.
 * Use {@code @Rule public TestBackend.Reset backend = new TestBackend.Reset();} (or call
 * {@link #reset()} in a @Before) to start each test from the seed.
 */
public final class TestBackend {

    private static Backend backend;

    private TestBackend() {
    }

    /** The running backend (started on first use). */
    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /** Puts the backend back to its seed and answers its store. */
    public static Store reset() {
        return get().reset();
    }

    public static Store store() {
        return get().store();
    }

    /** The SMS code last sent to that number (null if none). */
    public static String lastCode(String mobile) {
        return store().lastCode(mobile);
    }

    /** Idles the main looper until the condition holds; fails after about 10 s (counted in real sleeps:
     * Robolectric's clock stands still while the looper is idled). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (i == 500) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A JUnit rule that resets the backend before each test. */
    public static class Reset extends ExternalResource {
        @Override
        protected void before() {
            reset();
        }
    }
}
