// Stand-in for the Facebook SDK's login screen (Facebook login is a service this host lacks): logs in at once with a made-up access token.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class FacebookActivity extends Activity {

    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.ACCESS_TOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString()));
        finish();
    }
}
