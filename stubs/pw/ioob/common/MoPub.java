// Stand-in for the MoPub ads SDK (an ad service, not served here): there is nothing to set up.
package pw.ioob.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

    private MoPub() {
    }

    /**
     * No ad network is reached, so setting up is done at once; a given listener hears so on the
     * main thread.
     */
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
                                     SdkInitializationListener listener) {
        if (listener != null)
            new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }
}
