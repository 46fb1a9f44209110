package com.telratro.simpleupdater.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

public class UriUtils {

    /**
     * A content:// URI of the named file, served by the FileProvider declared in the manifest
     * with the authority "<package>.simpleupdater.provider".
     */
    public static Uri getUri(Context context, String name) {
        String authority = context.getPackageName() + ".simpleupdater.provider";
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return FileProvider.getUriForFile(context, authority, FileUtils.getFile(context, name));
    }
}
