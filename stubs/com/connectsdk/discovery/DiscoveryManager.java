// Stand-in for the Connect SDK (smart-TV casting, not served here). There is no network scan:
// start() offers the devices named by the system property "connectsdk.devices", entries split by
// ';', each "Friendly name:Service,Service" (e.g. "Living Room TV:DLNA;Bedroom:webOS TV,DLNA").
// None when it is unset. Listeners are called on the thread that calls start() or addListener().
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    public static final String DEVICES_PROPERTY = "connectsdk.devices";

    public enum PairingLevel {
        OFF,
        ON
    }

    private static DiscoveryManager instance;

    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ConnectableDevice> devices = new LinkedHashMap<>();
    private List<CapabilityFilter> capabilityFilters = new ArrayList<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;

    private DiscoveryManager() {
    }

    /**
     * The context is not kept, since nothing is scanned here; the Connect SDK uses it to run its
     * network discovery.
     */
    public static synchronized void init(Context context) {
        if (instance == null)
            instance = new DiscoveryManager();
    }

    /**
     * Null before init.
     */
    public static synchronized DiscoveryManager getInstance() {
        // The Connect SDK throws an Error when this is called before init, rather than giving
        // null.
        return instance;
    }

    public synchronized void setCapabilityFilters(CapabilityFilter... filters) {
        capabilityFilters = new ArrayList<>(Arrays.asList(filters));
    }

    public synchronized void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public synchronized PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    /**
     * A new listener first hears of the devices found so far.
     */
    public void addListener(DiscoveryManagerListener listener) {
        for (ConnectableDevice device : getCompatibleDevices())
            listener.onDeviceAdded(this, device);
        listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Offers each named device that passes the capability filters and is not known yet.
     */
    public void start() {
        List<ConnectableDevice> added = new ArrayList<>();
        synchronized (this) {
            // A device dropped from the property stays known, and no onDeviceUpdated or
            // onDeviceRemoved is ever sent; the Connect SDK reports both as TVs change or leave
            // the network.
            for (ConnectableDevice device : readDevices()) {
                if (!devices.containsKey(device.getId()) && isCompatible(device)) {
                    devices.put(device.getId(), device);
                    added.add(device);
                }
            }
        }
        for (ConnectableDevice device : added) {
            for (DiscoveryManagerListener listener : listeners)
                listener.onDeviceAdded(this, device);
        }
    }

    /**
     * Found devices are kept.
     */
    public void stop() {
    }

    public synchronized List<ConnectableDevice> getCompatibleDevices() {
        return new ArrayList<>(devices.values());
    }

    private static List<ConnectableDevice> readDevices() {
        List<ConnectableDevice> list = new ArrayList<>();
        String setting = System.getProperty(DEVICES_PROPERTY);
        if (setting == null)
            return list;
        for (String entry : setting.split(";")) {
            int colon = entry.indexOf(':');
            String name = (colon < 0 ? entry : entry.substring(0, colon)).trim();
            if (name.isEmpty())
                continue;
            List<DeviceService> services = new ArrayList<>();
            if (colon >= 0) {
                for (String service : entry.substring(colon + 1).split(",")) {
                    if (!service.trim().isEmpty())
                        services.add(new DeviceService(service.trim()));
                }
            }
            list.add(new ConnectableDevice(name, services));
        }
        return list;
    }

    // A device passes when it has every capability of at least one filter (or there is no filter).
    private boolean isCompatible(ConnectableDevice device) {
        if (capabilityFilters.isEmpty())
            return true;
        for (CapabilityFilter filter : capabilityFilters) {
            boolean all = true;
            for (String capability : filter.getCapabilities())
                all &= device.hasCapability(capability);
            if (all)
                return true;
        }
        return false;
    }
}
