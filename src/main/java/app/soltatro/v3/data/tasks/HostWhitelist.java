package app.soltatro.v3.data.tasks;

import app.soltatro.v3.api.models.AppConfig;
import app.soltatro.v3.content.AppConfigStore;

/**
 * Hosts whose pages are resolved into a stream before playing, as the app config lists them.
 */
public class HostWhitelist {

    private static final HostWhitelist INSTANCE = new HostWhitelist();

    public static HostWhitelist getInstance() {
        return INSTANCE;
    }

    public boolean isWhitelisted(String host) {
        AppConfig config = AppConfigStore.getAppConfig();
        return config != null && config.resolveHosts != null && config.resolveHosts.contains(host);
    }
}
