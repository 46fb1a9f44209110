// Stand-in for Google Play services' API descriptor (Play services is a service this host lacks): a key naming one API.
package com.google.android.gms.common.api;

/**
 * Empty here; Play services' Api holds a name and a client builder.
 */
public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {

        interface HasOptions extends ApiOptions {
        }
    }
}
