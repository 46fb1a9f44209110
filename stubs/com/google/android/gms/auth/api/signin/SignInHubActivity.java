// Stand-in for Google Play services' sign-in screen (Play services is a service this host lacks): signs in at once with a made-up id token.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.ID_TOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Answers at once with a random UUID, not a Google-signed id token.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_TOKEN, UUID.randomUUID().toString()));
        finish();
    }
}
