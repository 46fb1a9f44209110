// Stand-in for Firebase Cloud Messaging (Play services, not served here): a message is the extras of its intent.
package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * A push message, holding the extras of the intent it came with.
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
