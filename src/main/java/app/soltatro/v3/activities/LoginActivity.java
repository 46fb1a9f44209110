/*
 * Signs the user in with Google or Facebook, turns the provider's token into a Firebase
 * credential, and opens the main screen once Firebase reports a user and the terms have been
 * accepted. Both conditions are checked from each side. The auth-state listener, added in onStart
 * and removed in onStop, goes on only if the agreement is stored. Accepting the terms goes on only
 * if a user was already seen. The agreement lives in Hawk under the key agreement, and Google
 * results come back through onActivityResult with request code 777, where Facebook results are
 * also handed to the CallbackManager.
 */
package app.soltatro.v3.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.soltatro.v3.R;
import app.soltatro.v3.utils.ads.InterstitialAds;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.orhanobut.hawk.Hawk;

public class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set by the auth listener when Firebase has a current user. saveAgreement reads it so that
     * accepting the terms after signing in still moves on to the main screen.
     */
    private boolean userAuthenticated;

    /**
     * Kept so saveAgreement can dismiss it; stays null when the terms were already accepted.
     */
    private MaterialDialog termsDialog;

    private ProgressBar progressBar;
    private LoginButton facebookLoginButton;
    private SignInButton googleSignInButton;

    private CallbackManager callbackManager;

    private LinearLayout contentLayout;

    private GoogleApiClient googleApiClient;

    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authListener;

    private String logTag = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        contentLayout = findViewById(R.id.login_content);
        progressBar = findViewById(R.id.progressBar);

        // The ID token is requested because signInWithGoogle builds the Firebase credential from
        // account.getIdToken.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle and sends failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient
                .Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        firebaseAuth = FirebaseAuth.getInstance();
        // Only created here; onStart and onStop add and remove it, so it fires only while the
        // activity is started.
        authListener = this::onAuthStateChanged;

        //Init Login
        googleSignInButton = findViewById(R.id.sign_in_button_google);
        googleSignInButton.setSize(SignInButton.SIZE_WIDE);
        googleSignInButton.setColorScheme(SignInButton.COLOR_LIGHT);
        googleSignInButton.setOnClickListener(this::startGoogleSignIn);
        googleSignInButton.setOnKeyListener(this::onSignInKey);

        facebookLoginButton = findViewById(R.id.login_button);
        facebookLoginButton.setReadPermissions("email", "public_profile");

        callbackManager = CallbackManager.Factory.create();

        // Callback registration
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Facebook success does not navigate by itself: the token goes to Firebase, and
                // the auth listener moves on once Firebase has the user.
                final AccessToken accessToken = loginResult.getAccessToken();
                signInWithFacebook(accessToken);
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplicationContext(), R.string.cancel_login, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d("LOGIN", "onError: FacebookLogin" + exception);
                Toast.makeText(getApplicationContext(), R.string.error_login, Toast.LENGTH_SHORT).show();
            }
        });


        // Shown only while no true agreement is stored. Back and outside touches cannot close it,
        // so the user must pick agree or disagree.
        if (!hasAgreed()) {

            termsDialog = new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .content(R.string.terms_n_conditions_content)
                    .negativeText(R.string.disagree)
                    .positiveText(R.string.agree)
                    .onNegative((dialog, action) -> onTermsDisagree(dialog, action))
                    .onPositive((dialog, action) -> onTermsAgree(dialog, action))
                    .title(R.string.terms_n_conditions_title)
                    .build();

            termsDialog.show();
        }

    }

    private void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        // Firebase also calls the listener when it is added, so a user who is already signed in
        // and has agreed leaves this screen right after onStart.
        if (firebaseAuth.getCurrentUser() != null) {
            userAuthenticated = true;

            // Without a stored agreement the flag is only remembered, and saveAgreement finishes
            // the move once the user accepts.
            if (hasAgreed()) {
                goToMain();
            }
        }
    }

    private void startGoogleSignIn(View view) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // 777 is the request code that onActivityResult checks to pick out the Google result; the
        // key handler uses the same code.
        startActivityForResult(signInIntent, 777);
    }

    /**
     * Handles D-pad center and Enter for remote or keyboard use; sign-in starts once, on the key's
     * release. Returning true consumes those keys, and every other key falls through to default
     * handling.
     */
    private boolean onSignInKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent, 777);
            }
            return true;
        }
        return false;
    }

    private void onTermsDisagree(MaterialDialog dialog, DialogAction action) {
        saveAgreement(false);
    }

    private void onTermsAgree(MaterialDialog dialog, DialogAction action) {
        saveAgreement(true);
    }

    private void saveAgreement(boolean agree)
    {
        if (termsDialog != null) {
            termsDialog.dismiss();
        }

        // Disagreeing stores false, which hasAgreed treats like no answer, so the dialog shows
        // again the next time this screen is created.
        Hawk.put("agreement", agree);

        // Disagree closes the screen. Agree moves on only if a user was already signed in;
        // otherwise the auth listener does it once Firebase has one.
        if (!agree) {
            finish();
        } else if (userAuthenticated) {
            goToMain();
        }
    }

    private boolean hasAgreed() {
        return Hawk.get("agreement", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (firebaseAuth != null && authListener != null) {
            firebaseAuth.addAuthStateListener(authListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 777) {
            // The Google result is read only for request code 777; a null result, for example when
            // no data came back, is just logged.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                handleSignInResult(result);
            } else {
                Log.d(logTag, "onActivityResult: GoogleSignInResult is null");
                //Does not have data
            }
        }
        // Every result is also passed to the Facebook CallbackManager, which is how the login
        // button's result reaches the registered FacebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // Google SignIn Result
    private void handleSignInResult(GoogleSignInResult result) {
        // On success the account goes on to Firebase; on failure a toast is shown and the screen
        // stays as it is.
        if (result.isSuccess()) {
            signInWithGoogle(result.getSignInAccount());
        } else {
            Toast.makeText(this, "No se puede iniciar Sesi\u00f3n", Toast.LENGTH_LONG).show();
        }
    }

    // FacebookSignIn Firebase
    private void signInWithFacebook(AccessToken token) {

        // The content is hidden and the progress bar shown until the Firebase task completes, when
        // the complete handler reverses both.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        // The listener is bound to this activity, so it is dropped when the activity stops.
        // Success needs no handling here because the auth listener does the navigation.
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, this::onFacebookAuthComplete);
    }

    private void onFacebookAuthComplete(Task<AuthResult> task) {
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        if(!task.isSuccessful()){
            Toast.makeText(getApplicationContext(),R.string.not_firebase_auth,Toast.LENGTH_LONG).show();
        }
    }

    // GoogleSignIn Firebase
    private void signInWithGoogle(GoogleSignInAccount account) {
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, this::onGoogleAuthComplete);
    }

    private void onGoogleAuthComplete(Task<AuthResult> task) {
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        if(!task.isSuccessful()){
            Toast.makeText(getApplicationContext(),R.string.not_firebase_auth,Toast.LENGTH_SHORT).show();
        }
    }

    private void goToMain() {
        // NEW_TASK with CLEAR_TASK empties the current task before the main screen starts, so back
        // from there does not return to this screen.
        Intent intent = new Intent(this, ActivityMain.class);
        //Borramos el historial
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (firebaseAuth != null && authListener != null) {
            firebaseAuth.removeAuthStateListener(authListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows an interstitial; super.onBackPressed is not called here.
        InterstitialAds.showInterstitial(self());
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
