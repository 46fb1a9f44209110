// Stand-in for the Presage ads SDK (an ad service, not served here): starting it reaches nothing.
package io.presage;

import android.content.Context;

public class Presage {
    private static final Presage instance = new Presage();

    private Presage() {
    }

    public static Presage getInstance() {
        return instance;
    }

    /**
     * Would start the SDK for the API key; no ad service is reached here.
     */
    public void start(String apiKey, Context context) {
    }
}
