/*
 * Static helpers: error reporting to the log and a toast, plus clean-up of API strings and
 * accent-free text for search.
 */
package app.soltatro.v3.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.text.Normalizer;

public class ErrorHandler {

    /**
     * Logs the error and tells the user; a null context only logs.
     */
    public static void handle(Context context, Throwable throwable) {
        Log.e("ErrorHandler", "request failed", throwable);
        if (context != null) {
            // A throwable without a message shows the text "null", since String.valueOf turns null
            // into that string.
            Toast.makeText(context, String.valueOf(throwable.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Trims the text the API sends; null stays null.
     */
    public static String sanitize(String text) {
        return text != null ? text.trim() : null;
    }

    /**
     * Drops accents so that a search for "cafe" finds "Café"; null stays null.
     */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        // NFD splits a letter such as "ñ" into a base letter and a combining mark, and \p{M}
        // removes the marks, so "Señor" becomes "Senor". Letter case is kept.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
