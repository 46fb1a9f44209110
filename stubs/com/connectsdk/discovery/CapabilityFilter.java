// Stand-in for the Connect SDK (smart-TV casting, not served here): capabilities a device must all have.
package com.connectsdk.discovery;

import java.util.Arrays;
import java.util.List;

public class CapabilityFilter {
    private final List<String> capabilities;

    public CapabilityFilter(String... capabilities) {
        this.capabilities = Arrays.asList(capabilities);
    }

    public List<String> getCapabilities() {
        return capabilities;
    }
}
