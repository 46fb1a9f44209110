/*
 * Holds one process-wide OkHttpClient, built by init with a small disk cache under the app's cache
 * directory. It also has helpers that fetch a URL and turn unsuccessful responses into
 * IOExceptions. sClient is null until init runs, so getClient, newCall, fetch and fetchBody all
 * depend on init being called first.
 */
package com.telratro.simpleupdater.network;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClient {

    private static File getCacheDirectory(Context context) {
        File baseDirectory = context.getCacheDir();
        File cacheDirectory = new File(baseDirectory, "simple-updater");
        // If the directory is missing and cannot be created, this returns null and buildClient
        // builds the client without a cache.
        if (!cacheDirectory.exists() && !cacheDirectory.mkdirs()) {
            return null;
        }
        return cacheDirectory;
    }

    private static OkHttpClient buildClient(Context context) {
        File cacheDirectory = getCacheDirectory(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (cacheDirectory != null) {
            // The cache is capped at 1024 * 64 = 65,536 bytes.
            builder.cache(new Cache(cacheDirectory, 1024 * 64));
        }
        return builder.build();
    }

    public static IOException toException(Response response) {
        IOException exception;
        // A 404 becomes a FileNotFoundException, so callers can tell a missing file apart from
        // other failed responses, which become a plain IOException.
        if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
            exception = new FileNotFoundException("The requested URL could not be found");
        } else {
            exception = new IOException("The request to the server failed");
        }
        return exception;
    }

    private static OkHttpClient sClient;

    public static OkHttpClient getClient() {
        return sClient;
    }

    public static Response fetch(String url) throws IOException {
        Request request = new Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .url(url)
                .build();

        Response response = newCall(request).execute();
        if (!response.isSuccessful()) {
            // The failed response is closed before throwing so its connection is released; code()
            // can still be read afterwards inside toException.
            response.close();
            throw toException(response);
        }

        // The caller owns the successful response and must close it or its body.
        return response;
    }

    public static ResponseBody fetchBody(String url) throws IOException {
        // Only the body is returned, so the caller releases the connection by closing that body.
        return fetch(url).body();
    }

    public static void init(Context context) {
        sClient = buildClient(context);
    }

    public static Call newCall(Request request) {
        return getClient().newCall(request);
    }
}
