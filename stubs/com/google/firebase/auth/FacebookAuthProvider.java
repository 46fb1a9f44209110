// Stand-in for Firebase Auth's Facebook provider (Firebase is a service this host lacks).
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        // The token is ignored here.
        return new AuthCredential();
    }
}
