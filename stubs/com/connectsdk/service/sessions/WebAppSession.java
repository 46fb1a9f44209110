// Stand-in for the Connect SDK (smart-TV casting, not served here): a joined web app on a TV.
package com.connectsdk.service.sessions;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;

public class WebAppSession {
    public LaunchSession launchSession;
    protected DeviceService service;

    public WebAppSession(LaunchSession launchSession, DeviceService service) {
        this.launchSession = launchSession;
        this.service = service;
    }

    public interface LaunchListener extends ResponseListener<WebAppSession> {
    }
}
