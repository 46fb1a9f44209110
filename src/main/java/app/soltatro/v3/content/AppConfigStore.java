/*
 * Reads and writes the single AppConfig under the Hawk key "app_config"; both methods need Hawk to
 * be initialized first, which Instance.onCreate does.
 */
package app.soltatro.v3.content;

import app.soltatro.v3.api.models.AppConfig;

import com.orhanobut.hawk.Hawk;

public class   AppConfigStore {

    public static AppConfig getAppConfig() {
        return Hawk.get("app_config");
    }

    public static void setAppConfig(AppConfig appConfig) {
        Hawk.put("app_config", appConfig);
    }
}
