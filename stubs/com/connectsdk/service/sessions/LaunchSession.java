// Stand-in for the Connect SDK (smart-TV casting, not served here): what a TV launched, kept as JSON.
package com.connectsdk.service.sessions;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchSession {
    private final String appId;
    private final String sessionId;

    public LaunchSession(String appId, String sessionId) {
        this.appId = appId;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("appId", appId);
        object.put("sessionId", sessionId);
        return object;
    }

    public static LaunchSession launchSessionFromJSONObject(JSONObject json) {
        return new LaunchSession(json.optString("appId", null), json.optString("sessionId", null));
    }
}
