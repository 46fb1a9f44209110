// Stand-in for Firebase Auth's Google provider (Firebase is a service this host lacks).
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Both tokens are ignored here.
        return new AuthCredential();
    }
}
