package app.soltatro.v3.data.network.cast.connect.listeners;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;

/**
 * Empty DiscoveryManagerListener: subclasses override only the callbacks they need.
 */
public class DiscoveryListenerAdapter implements DiscoveryManagerListener {
    @Override
    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
    }

    @Override
    public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
    }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
    }
}
