/*
 * Static helpers for the Robolectric tests: a polling wait that keeps the main looper running
 * while background work completes, and a loader that seeds AppConfigStore from the stub API's
 * data.
 */
package app.soltatro.v3;

import app.soltatro.v3.api.models.AppConfig;
import app.soltatro.v3.content.AppConfigStore;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiStubServer;

/**
 * Shared by the tests: waiting for the app's network answers, and the stub API's config.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper, 50 ms of app time per step, while background threads (network, Rx's io
     * scheduler) work, until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // 200 rounds, each idling the looper for 50 ms of app time and sleeping 50 ms of real
        // time, make up the ten seconds. The condition is checked right after each idle, so even a
        // condition that is already true costs one idle.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Stores the stub API's config, as the splash does once it has loaded it.
     */
    public static AppConfig storeConfig(ApiStubServer api) {
        // Reads the entry for the app's package under "apps" in the stub's data.
        AppConfig config = new Gson().fromJson(api.data.getAsJsonObject("apps").get("app.soltatro.v3"), AppConfig.class);
        AppConfigStore.setAppConfig(config);
        return config;
    }
}
