package app.soltatro.v3.data.security;

import android.net.Uri;

import app.soltatro.v3.api.models.AppConfig;
import app.soltatro.v3.content.AppConfigStore;

/**
 * Decides which URLs get the signed payload: those whose host the app config lists as signed.
 */
public class ContentFilter {

    private static final ContentFilter INSTANCE = new ContentFilter();

    public static ContentFilter getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed(String url) {
        AppConfig config = AppConfigStore.getAppConfig();
        String host = Uri.parse(url).getHost();
        return config != null && config.signedHosts != null && host != null && config.signedHosts.contains(host);
    }
}
