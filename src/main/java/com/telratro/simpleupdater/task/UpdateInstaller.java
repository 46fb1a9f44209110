/*
 * Downloads an update's APK in the background and then launches the system installer. start builds
 * the task and executes it. onPreExecute calls onStart, doInBackground runs downloadApk through
 * SafeRunner so any exception becomes false, and byte progress becomes percentage callbacks.
 * onPostExecute installs the APK on success before calling onFinish, and all listener calls come
 * from AsyncTask's main-thread hooks.
 */
package com.telratro.simpleupdater.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.telratro.simpleupdater.download.SafeRunner;
import com.telratro.simpleupdater.download.StreamCopyTask;
import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.network.HttpClient;
import com.telratro.simpleupdater.utils.FileUtils;
import com.telratro.simpleupdater.utils.UriUtils;

import java.io.FileOutputStream;

import okhttp3.ResponseBody;

public class UpdateInstaller extends StreamCopyTask<Void, Boolean> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private InstallListener listener;
    private Update update;
    /**
     * Starts at -1 so the first computed percent, even 0, is reported.
     */
    private int lastPercent = -1;
    /**
     * Taken from the response's content length in downloadApk; when that is unknown or zero,
     * reportProgress sends no progress callbacks.
     */
    private long totalLength;

    @Override
    protected void onPreExecute() {
        Log.i("SimpleUpdater:Installer", "Starting update...");
        if (listener != null) {
            listener.onStart(update);
        }
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        reportProgress(progress);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        notifyFinished(success);
    }

    private UpdateInstaller(Context context, @NonNull Update update) {
        this.context = context;
        this.update = update;
    }

    protected Boolean download(Void... params) {
        return SafeRunner.runSafely(InstallStep.of(this));
    }

    protected void notifyFinished(Boolean success) {
        Log.i("SimpleUpdater:Installer", "Download finished: " + (success ? "success" : "failed"));

        if (success) {
            // Installation is started only on success, and before onFinish is called.
            installApk();
        }

        if (listener != null) {
            listener.onFinish(update, success);
        }
    }

    protected void reportProgress(Long... progress) {
        long bytesCopied = progress[0];
        if (bytesCopied < 0 || totalLength <= 0) {
            return;
        }

        // Whole percent of the expected length, e.g. 50,000 of 200,000 bytes gives 25; only
        // changes are passed on, so many chunks yield at most one callback per percent step.
        int percent = (int) ((bytesCopied * 100) / totalLength);
        if (percent != lastPercent) {
            lastPercent = percent;
            if (listener != null) {
                listener.onProgress(update, percent);
            }
        }
    }

    void downloadApk() throws Exception {
        ResponseBody body = HttpClient.fetchBody(update.url);
        // Set before copying because the progress that copy publishes is divided by this value.
        totalLength = body.contentLength();

        try {
            // copy closes this stream through its Okio sink, and the finally block releases the
            // response body even when opening or copying fails.
            FileOutputStream output = FileUtils.openOutput(context, "update.apk");
            copy(body.source(), output);
        } finally {
            body.close();
        }
    }

    private void installApk() {
        Uri uri = UriUtils.getUri(context, "update.apk");
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE)
                .setData(uri)
                .setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    public static UpdateInstaller start(Context context, @NonNull Update update, InstallListener listener) {
        UpdateInstaller installer = new UpdateInstaller(context, update);
        installer.setListener(listener);
        // An AsyncTask executes only once, so each download needs a fresh installer from start.
        installer.execute();
        return installer;
    }

    public static UpdateInstaller startFromBundle(Context context, Bundle extras, InstallListener listener) {
        Update update = extras.getParcelable("update");
        // Returns null without starting anything when the extras hold no update.
        if (update == null) {
            return null;
        }
        return start(context, update, listener);
    }

    public interface InstallListener {
        void onStart(@NonNull Update update);
        void onProgress(@NonNull Update update, int percent);
        void onFinish(@NonNull Update update, boolean success);
    }
}
