// Stand-in for the Connect SDK (smart-TV casting, not served here): a joined web app on a TV.
package com.connectsdk.service.sessions;

import com.connectsdk.service.capability.listeners.ResponseListener;

public class WebAppSession {
    public LaunchSession launchSession;

    public WebAppSession(LaunchSession launchSession) {
        this.launchSession = launchSession;
    }

    public interface LaunchListener extends ResponseListener<WebAppSession> {
    }
}
