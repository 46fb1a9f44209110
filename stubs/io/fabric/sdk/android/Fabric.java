// Stand-in for the Fabric SDK (a crash reporting service, not served here): nothing is reported.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    /**
     * Would start the kits for the app; their service is not reached here, so nothing starts.
     */
    public static void with(Context context, Kit... kits) {
    }
}
