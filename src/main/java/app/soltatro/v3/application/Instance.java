/*
 * Application subclass that sets up process-wide services once in onCreate and keeps a static
 * reference to itself for getInstance. Crash reporting starts first, then the Hawk store that
 * AppConfigStore depends on, analytics, cast discovery, the Fresco image pipeline, optional cast
 * setup and finally the ad SDKs.
 */
package app.soltatro.v3.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import app.soltatro.v3.data.Analytics;
import app.soltatro.v3.data.network.cast.CastUtils;
import app.soltatro.v3.data.network.cast.connect.CastManager;

import com.orhanobut.hawk.Hawk;
import com.crashlytics.android.Crashlytics;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import io.fabric.sdk.android.Fabric;
import io.presage.Presage;

import java.io.File;

import pw.ioob.common.MoPub;
import pw.ioob.common.SdkConfiguration;

public class Instance extends MultiDexApplication {
    public String TAG = "Instance";

    private static Instance instance;


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Crashlytics.setUserIdentifier("PSCrash10001");
        // getInstance returns null until this assignment runs, so callers must not use it before
        // the application has been created.
        instance = this;
        // Hawk must be built before any AppConfigStore call, since both of its methods read and
        // write through Hawk.
        Hawk.init(this).build();
        Analytics.init(this);
        CastManager.getDiscoveryManager(this);

        final Context applicationContext = getApplicationContext();

        // Thumbnails go to a "thumbs" folder under the app cache directory, capped at 10 MB, or at
        // 2 MB when the device reports very low disk space.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig
                .newBuilder(applicationContext)
                .setBaseDirectoryPathSupplier(() -> getThumbCacheDir(applicationContext))
                .setBaseDirectoryName("thumbs")
                .setMaxCacheSize(10 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(2 * ByteConstants.MB)
                .build();

        // Fresco must be initialized before any Fresco view is inflated, so this has to stay in
        // onCreate ahead of any screen.
        Fresco.initialize(applicationContext,
                ImagePipelineConfig.newBuilder(applicationContext)
                        .setMainDiskCacheConfig(diskCacheConfig)
                        .build());

        // Cast support is set up only when CastUtils.shouldInitialize accepts this context.
        if (CastUtils.shouldInitialize(this)) {
            CastUtils.initialize(this);
        }

        Presage.getInstance().start("YOUR_PRESAGE_API_KEY", this);
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder("").build();
        MoPub.initializeSdk(this, sdkConfiguration, null);

    }

    /**
     * Uses the application's cache directory, which the system may clear when storage runs low, so
     * cached thumbnails can disappear between runs.
     */
    private static File getThumbCacheDir(Context context) {
        return context.getApplicationContext().getCacheDir();
    }


    public static Instance getInstance() {
        return instance;
    }


}
