/*
 * A package-private adapter built only through the static of factory; each run calls downloadApk
 * on the wrapped installer and lets its exceptions reach the caller, which in UpdateInstaller is
 * SafeRunner.
 */
package com.telratro.simpleupdater.task;

import com.telratro.simpleupdater.download.SafeRunner;

// Runs the installer's download so that failures are reported as a boolean.
final class InstallStep implements SafeRunner.ThrowingRunnable {

    private final UpdateInstaller installer;

    private InstallStep(UpdateInstaller installer) {
        this.installer = installer;
    }

    public static SafeRunner.ThrowingRunnable of(UpdateInstaller installer) {
        return new InstallStep(installer);
    }

    @Override
    public void run() throws Exception {
        installer.downloadApk();
    }
}
