// Stand-in for the Facebook SDK's access token (Facebook login is a service this host lacks).
package com.facebook;

public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
