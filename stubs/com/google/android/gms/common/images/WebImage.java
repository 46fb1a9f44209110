// Stand-in for the Google Cast SDK's image reference (Play services, not served here): holds an image URL.
package com.google.android.gms.common.images;

import android.net.Uri;

/**
 * Lacks Play services' width and height.
 */
public final class WebImage {
    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
