// Stand-in for the MoPub ads SDK (an ad service, not served here): there is nothing to set up.
package pw.ioob.common;

import android.content.Context;

public class MoPub {

    private MoPub() {
    }

    /**
     * No ad network is reached, so there is nothing to set up.
     */
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
                                     SdkInitializationListener listener) {
    }
}
