/*
 * Locates and opens the updater's private files, which all live in one folder under the app's
 * files directory.
 */
package com.telratro.simpleupdater.utils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * A file in the app's files/simpleupdater folder, which res/xml/updater_paths.xml lets the
     * FileProvider share.
     */
    public static File getFile(Context context, String name) {
        return new File(new File(context.getFilesDir(), "simpleupdater"), name);
    }

    public static FileOutputStream openOutput(Context context, String name) throws FileNotFoundException {
        File file = getFile(context, name);
        // Creates the folder on first use, and its result is ignored because the folder may
        // already exist. The stream overwrites any existing file, and the caller must close it.
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }
}
