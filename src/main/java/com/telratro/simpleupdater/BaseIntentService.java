/*
 * Base for started, unbound services: onStartCommand forwards each non-null intent to the
 * subclass, and onBind returns null so no client can bind.
 */
package com.telratro.simpleupdater;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that hands each intent to handleIntent on the main thread. Unlike an
 * IntentService it does not stop after the intent, so work it starts (the install task) can
 * outlive the intent that started it.
 */
public abstract class BaseIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        // If the process is killed, the system doesn't recreate the service until it is started
        // again. Otherwise it runs until stopSelf or stopService is called.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void handleIntent(Intent intent);
}
