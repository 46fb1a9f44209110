/*
 * Fetches update metadata from a URL asynchronously and calls a listener only when the offered
 * update has a higher versionCode than the installed app. checkUrl builds a checker and calls
 * checkForUpdates, which builds a request with an optional max-stale cache rule and enqueues it on
 * HttpClient with the checker as callback. onResponse parses the JSON body and processResponse
 * compares versions. Network failures are only logged, and without a newer update no callback
 * happens.
 */
package com.telratro.simpleupdater.task;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.telratro.simpleupdater.UpdaterConfig;
import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.models.json.UpdateResponse;
import com.telratro.simpleupdater.network.HttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class UpdateChecker extends ContextWrapper implements Callback {

    private UpdateListener listener;
    private String url;

    public void checkForUpdates() {
        Request request = buildRequest();
        HttpClient.newCall(request).enqueue(this);
        Log.i("SimpleUpdater:Checker", "Checking for updates...");
    }

    protected CacheControl buildCacheControl(int maxStale) {
        // Accepts a cached response up to maxStale minutes past expiry, e.g. 30 accepts a copy
        // that is stale by up to half an hour.
        return new CacheControl.Builder().maxStale(maxStale, TimeUnit.MINUTES).build();
    }

    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        int maxStale = UpdaterConfig.getCacheMaxStale();
        // Zero or a negative value leaves the request without this cache rule.
        if (maxStale > 0) {
            builder.cacheControl(buildCacheControl(maxStale));
        }
        builder.url(url);
        return builder.build();
    }

    protected PackageInfo getCurrentPackageInfo() throws Exception {
        return getPackageManager().getPackageInfo(getPackageName(), 0);
    }

    protected void processResponse(@NonNull JSONObject data) throws Exception {
        PackageInfo pi = getCurrentPackageInfo();
        Update update = UpdateResponse.parse(data).getUpdate();

        // A response carrying no update ends the check silently.
        if (update == null) {
            return;
        }

        Log.i("SimpleUpdater:Checker", "Latest update: " + update.versionCode);

        // Equal or older versions are ignored: with 12 installed, an offered 12 gives no callback
        // and 13 does.
        if (pi.versionCode >= update.versionCode) {
            return;
        }

        // Runs on OkHttp's callback thread rather than the main thread, so listeners must switch
        // threads for UI work.
        listener.onUpdateAvailable(update);
    }

    private UpdateChecker(Context base, @NonNull String url, @NonNull UpdateListener listener) {
        super(base);
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i("SimpleUpdater:Checker", "Exception raised: " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // An unsuccessful response is closed before the exception for it is built and thrown.
        if (!response.isSuccessful()) {
            response.close();
            throw HttpClient.toException(response);
        }

        try {
            ResponseBody body = response.body();
            JSONObject data = new JSONObject(body.string());
            processResponse(data);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public interface UpdateListener {
        void onUpdateAvailable(@NonNull Update update);
    }

    public static void checkUrl(Context base, @NonNull String url, @NonNull UpdateListener listener) {
        UpdateChecker checker = new UpdateChecker(base, url, listener);
        checker.checkForUpdates();
    }

    public static void checkFromBundle(Context base, Bundle data, @NonNull UpdateListener listener) {
        String url = data.getString("url");
        // A missing or empty "url" entry skips the check without any callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        checkUrl(base, url, listener);
    }
}
