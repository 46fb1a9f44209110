/*
 * Passes updates found by UpdateChecker to UpdaterService, which shows an update-available
 * notification; UpdaterService uses it for checks started by ALARM intents.
 */
package com.telratro.simpleupdater;

import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.task.UpdateChecker;

final class UpdateNotifyListener implements UpdateChecker.UpdateListener {

    private final UpdaterService service;

    private UpdateNotifyListener(UpdaterService service) {
        this.service = service;
    }

    public static UpdateChecker.UpdateListener create(UpdaterService service) {
        return new UpdateNotifyListener(service);
    }

    @Override
    public void onUpdateAvailable(Update update) {
        service.showUpdateAvailable(update);
    }
}
