package app.soltatro.v3.data.network.cast.connect.listeners;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;

/**
 * Empty ConnectableDeviceListener: subclasses override only the callbacks they need.
 */
public class ConnectableDeviceAdapter implements ConnectableDeviceListener {
    @Override
    public void onDeviceReady(ConnectableDevice device) {
    }

    @Override
    public void onDeviceDisconnected(ConnectableDevice device) {
    }

    @Override
    public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
    }

    @Override
    public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {
    }

    @Override
    public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
    }
}
