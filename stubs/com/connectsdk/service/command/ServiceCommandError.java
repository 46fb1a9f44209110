// Stand-in for the Connect SDK (smart-TV casting, not served here): why a device request failed.
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {
    public ServiceCommandError(String message) {
        super(message);
    }
}
