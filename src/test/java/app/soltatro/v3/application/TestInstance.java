/*
 * Points the native library folder at a cache subfolder, created if absent, before Instance's own
 * startup runs.
 */
package app.soltatro.v3.application;

import java.io.File;

/**
 * The host's part, picked up by Robolectric in place of Instance: Robolectric gives the app no
 * native library folder, which Fresco's SoLoader needs before Instance starts it.
 */
public class TestInstance extends Instance {

    @Override
    public void onCreate() {
        File libraries = new File(getCacheDir(), "lib");
        libraries.mkdirs();
        getApplicationInfo().nativeLibraryDir = libraries.getPath();
        super.onCreate();
    }
}
