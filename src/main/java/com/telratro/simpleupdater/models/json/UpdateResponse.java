/*
 * Parses the update index JSON into an optional Update, and getUpdate returns null when the index
 * offers none.
 */
package com.telratro.simpleupdater.models.json;

import com.telratro.simpleupdater.models.Update;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update index: {"update": {"id": "...", "versionCode": 17, "url": "http://.../update.apk"}}.
 * An index without "update" (or with null) offers no update.
 */
public class UpdateResponse {

    private final Update update;

    private UpdateResponse(Update update) {
        this.update = update;
    }

    public static UpdateResponse parse(JSONObject data) throws JSONException {
        // optJSONObject also returns null when "update" holds something other than an object, such
        // as a string, so that case means no update too.
        JSONObject json = data.optJSONObject("update");
        if (json == null) {
            return new UpdateResponse(null);
        }
        // Once "update" is an object, a missing id, versionCode or url throws JSONException
        // instead of yielding a partial Update.
        return new UpdateResponse(new Update(
                json.getString("id"),
                json.getInt("versionCode"),
                json.getString("url")));
    }

    public Update getUpdate() {
        return update;
    }
}
