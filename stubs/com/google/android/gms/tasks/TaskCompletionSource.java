// Stand-in for Google Play services' TaskCompletionSource (Play services is a service this host lacks): the side that completes a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {

    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    /**
     * A second call does not throw here, unlike Play services.
     */
    public void setResult(TResult result) {
        task.setResult(result);
    }
}
