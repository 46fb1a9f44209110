// Stand-in for Google Play services' Auth entry point (Play services is a service this host lacks): sign-in goes through the stand-in SignInHubActivity.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {

    /**
     * Empty here, unlike Play services, whose Api carries a name and a client builder.
     */
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            // Unlike Play services, which opens its account picker, this intent starts the local
            // activity with the client's Context.
            return new Intent(client.getContext(), SignInHubActivity.class);
        }

        // No id token in the data (e.g. no data after a cancel) gives a failed result.
        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String idToken = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN);
            return new GoogleSignInResult(idToken == null ? null : new GoogleSignInAccount(idToken));
        }
    };

    private Auth() {
    }
}
