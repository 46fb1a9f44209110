/*
 * Runs an action that may throw and reduces the outcome to a boolean: true when run returns
 * normally, false when it throws any Exception, which is then discarded.
 */
package com.telratro.simpleupdater.download;

import android.support.annotation.NonNull;

public class SafeRunner {

    public static boolean runSafely(@NonNull ThrowingRunnable action) {
        try {
            action.run();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public interface ThrowingRunnable {
        void run() throws Exception;
    }
}
