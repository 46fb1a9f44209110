// Stand-in for the Connect SDK (smart-TV casting, not served here): one protocol a TV speaks
// (e.g. "DLNA", "webOS TV"); its id is its name.
package com.connectsdk.service;

public class DeviceService {
    public enum PairingType {
        NONE,
        FIRST_SCREEN,
        PIN_CODE,
        MIXED
    }

    private final String serviceName;

    public DeviceService(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceId() {
        return serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }
}
