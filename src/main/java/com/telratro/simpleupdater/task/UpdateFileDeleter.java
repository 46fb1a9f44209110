/*
 * Deletes the downloaded "update.apk" that FileUtils resolves for this context; the static delete
 * wraps a context and does the same.
 */
package com.telratro.simpleupdater.task;

import android.content.Context;
import android.content.ContextWrapper;

import com.telratro.simpleupdater.utils.FileUtils;

import java.io.File;

public class UpdateFileDeleter extends ContextWrapper {

    public UpdateFileDeleter(Context base) {
        super(base);
    }

    public boolean deleteDownload() {
        File file = FileUtils.getFile(this, "update.apk");
        // Returns false both when no file exists and when deletion fails, so callers cannot tell
        // these cases apart.
        return file.exists() && file.delete();
    }

    public static boolean delete(Context context) {
        UpdateFileDeleter deleter = new UpdateFileDeleter(context);
        return deleter.deleteDownload();
    }
}
