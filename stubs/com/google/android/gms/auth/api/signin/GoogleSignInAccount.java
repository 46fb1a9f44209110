// Stand-in for Google Play services' signed-in account (Play services is a service this host lacks): holds the id token SignInHubActivity made up.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps only the id token, unlike Play services' account, which also gives email and name.
 */
public final class GoogleSignInAccount {

    private final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
