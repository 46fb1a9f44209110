// Stand-in for the Facebook SDK's error (Facebook login is a service this host lacks).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
