/*
 * Holds the updater's fixed settings as constants behind static getters, and it cannot be
 * instantiated.
 */
package com.telratro.simpleupdater;

public final class UpdaterConfig {

    // 0: the index request sets no max-stale, so every check sees the current index.
    private static final int CACHE_MAX_STALE = 0;

    private UpdaterConfig() {
    }

    /**
     * How stale (in minutes) a cached update index may be; 0 means no max-stale is set.
     */
    public static int getCacheMaxStale() {
        return CACHE_MAX_STALE;
    }
}
