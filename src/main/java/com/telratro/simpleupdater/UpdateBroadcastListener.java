/*
 * Passes updates found by UpdateChecker to UpdaterService, which re-sends each one as a NOTIFY
 * broadcast; UpdaterService uses it for checks started by CHECK intents.
 */
package com.telratro.simpleupdater;

import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.task.UpdateChecker;

final class UpdateBroadcastListener implements UpdateChecker.UpdateListener {

    private final UpdaterService service;

    private UpdateBroadcastListener(UpdaterService service) {
        this.service = service;
    }

    public static UpdateChecker.UpdateListener create(UpdaterService service) {
        return new UpdateBroadcastListener(service);
    }

    @Override
    public void onUpdateAvailable(Update update) {
        service.broadcastUpdate(update);
    }
}
