// Stand-in for Google Play services' ConnectionResult (Play services is a service this host lacks): never made, as connections do not fail here.
package com.google.android.gms.common;

public final class ConnectionResult {

    /**
     * No status codes, unlike Play services.
     */
    private ConnectionResult() {
    }
}
