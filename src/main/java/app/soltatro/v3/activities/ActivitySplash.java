/*
 * Fetches the config from the server on an IO thread, stores it in AppConfigStore and keeps its
 * message of the day. Once the splash ad step is also done, it shows that message and opens the
 * login screen. loadConfig starts the request, onConfigLoaded or showError gets the result on the
 * main thread, and showSplashAd and onReady join the config path with the ad path. A missing
 * config ends in a dialog whose only button closes the activity.
 */
package app.soltatro.v3.activities;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.soltatro.v3.R;
import app.soltatro.v3.api.ApiClient;
import app.soltatro.v3.api.ApiService;
import app.soltatro.v3.api.models.Motd;
import app.soltatro.v3.api.response.ConfigResponse;
import app.soltatro.v3.content.AppConfigStore;
import app.soltatro.v3.helpers.NavigationHelper;
import app.soltatro.v3.utils.ads.AdUtils;
import app.soltatro.v3.utils.ads.InterstitialAds;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telratro.simpleupdater.AlarmScheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Splash screen that loads the app config and then hands off to login. onReady moves on only when
 * splashAdDone and configReady are both true. splashAdDone is set (and onReady called) on the
 * ads-disabled path of showSplashAd, or by InterstitialAds.showSplashAd once the splash ad is closed
 * or fails to load.
 */
public class ActivitySplash extends AppCompatActivity {

    String tag = "SplashActivity";
    public boolean splashAdDone = false;
    /**
     * Kept so onDestroy can dispose the config request if the activity goes away before a result
     * arrives.
     */
    private Disposable disposable;
    private Motd motd;
    private boolean splashAdShown = false;
    private boolean configReady = false;


    private final ApiService apiService;

    public ActivitySplash() {
        apiService = ApiClient.getApiService();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);


        // Update checks are set up only on first creation, not when the activity is recreated from
        // saved state. The repeating check runs every two minutes, and 16 fills the format
        // argument of the index URL string.
        if (savedInstanceState == null) {
            AlarmScheduler.requestCheck(this, getString(R.string.UPDATER_INDEX_URL, 16));
            AlarmScheduler.scheduleRepeatingCheck(this, getString(R.string.UPDATER_INDEX_URL, 16), TimeUnit.MINUTES.toMillis(2L), 0L);
        }

        loadConfig();

    }

    public void onReady() {
        // A call with either flag still false does nothing, so the ad path and the config path can
        // both call this and only the later of the two moves on.
        if (splashAdDone && configReady)
            showMotd();
    }

    private void showSplashAd() {
        // With ads off there is no ad to wait for, so that step counts as done at once.
        if (!AdUtils.isAdsEnabled(ActivitySplash.this)) {
            splashAdDone = true;
            onReady();
            return;
        }

        // splashAdShown limits the interstitial to one showing per activity instance, even if the
        // config arrives again.
        if (!splashAdShown && configReady) {
            splashAdShown = true;
            InterstitialAds.showSplashAd(ActivitySplash.this);
        }
    }

    private void loadConfig() {

        configReady = false;

        // The request runs on an IO thread and both callbacks run on the main thread, where they
        // touch views and fields.
        disposable = apiService.getApp(16, "app.soltatro.v3")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onConfigLoaded, this::showError);
    }

    protected void showError(Throwable throwable) {
        this.configReady = false;
        this.motd = null;

        // A null throwable falls back to the error_login text, while a throwable without a message
        // shows the text null.
        String content = throwable != null ? String.valueOf(throwable.getMessage()) : getString(R.string.error_login);
        String title = getString(R.string.error_login);

        // Back and outside touches cannot close the dialog, so OK, which finishes the activity, is
        // the only way out.
        new MaterialDialog.Builder(ActivitySplash.this)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .content(content)
                .title(title)
                .positiveText(R.string.ok)
                .onPositive((dialog, action) -> onErrorDismissed(dialog, action))
                .show();
    }

    private void onErrorDismissed(MaterialDialog dialog, DialogAction action) {
        finish();
    }

    protected void onConfigLoaded(ConfigResponse response) {
        if (response == null || response.config == null) {
            showError(new Throwable("response is null (No config loaded from server)."));
            return;
        }

        // This must be true before showSplashAd runs, or the interstitial is never shown.
        this.configReady = true;

        AppConfigStore.setAppConfig(response.config);

        this.motd = response.config.motd;

        showSplashAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing drops the pending callbacks, so onConfigLoaded or showError cannot run after
        // the activity is destroyed.
        if (disposable != null)
            disposable.dispose();
    }

    public void showMotd() {
        NavigationHelper.showMotdThen(this, this.motd, () -> openLogin());
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

        // Finishing keeps the splash out of the back stack, so back from login does not return
        // here.
        finish();
    }
}
