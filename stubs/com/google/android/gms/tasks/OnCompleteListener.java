// Stand-in for Google Play services' task listener (Play services is a service this host lacks).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
