// Stand-in for Google Play services' sign-in result (Play services is a service this host lacks): a success when it holds an account.
package com.google.android.gms.auth.api.signin;

/**
 * Lacks Play services' getStatus; success only tracks the account.
 */
public final class GoogleSignInResult {

    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
