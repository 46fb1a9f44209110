// Stand-in for Google Play services' Task (Play services is a service this host lacks): completed by a TaskCompletionSource; listeners run on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;

    Task() {
    }

    /**
     * The Activity is ignored here; Play services drops the listener when that activity stops.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        if (complete) {
            mainHandler.post(() -> listener.onComplete(this));
        } else {
            listeners.add(listener);
        }
        return this;
    }

    // Stand-in tasks only end with a result, never with a failure.
    public boolean isSuccessful() {
        return complete;
    }

    // Nothing reads the result back from a stand-in task, so only its completion is kept.
    void setResult(TResult result) {
        complete = true;
        for (OnCompleteListener<TResult> listener : listeners) {
            mainHandler.post(() -> listener.onComplete(this));
        }
        listeners.clear();
    }
}
