// Stand-in for Firebase Instance ID (Play services, not served here): no token is ever issued.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * The app's token, or null while none exists. A token comes from Play services, which this
     * host lacks, so it is always null.
     */
    public String getToken() {
        return null;
    }
}
