/*
 * Keeps one launch session in the default shared preferences, stored as JSON under a single key,
 * so a session launched earlier can be rejoined after the device reconnects. Saving replaces any
 * earlier session.
 */
package app.soltatro.v3.data.network.cast.connect;

import android.preference.PreferenceManager;

import app.soltatro.v3.application.Instance;

import com.connectsdk.service.sessions.LaunchSession;

import org.json.JSONObject;

public class CastSessionStore {
    public static LaunchSession loadSession() {
        LaunchSession session;
        try {
            String sessionString = PreferenceManager.getDefaultSharedPreferences(Instance.getInstance()).getString("castLaunchSession", null);
            // With nothing stored, the string is null and building the JSON throws, so the catch
            // turns both a missing entry and an unreadable one into null.
            session = LaunchSession.launchSessionFromJSONObject(new JSONObject(sessionString));
        } catch (Exception e) {
            session = null;
        }
        return session;
    }

    public static boolean saveSession(LaunchSession session) {
        try {
            // A null session or a failed conversion ends in the catch and returns false; apply
            // writes in the background, so true means the edit was queued.
            JSONObject object = session.toJSONObject();
            PreferenceManager
                    .getDefaultSharedPreferences(Instance.getInstance())
                    .edit()
                    .putString("castLaunchSession", object.toString())
                    .apply();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
