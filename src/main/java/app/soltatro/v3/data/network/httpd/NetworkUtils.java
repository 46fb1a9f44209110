package app.soltatro.v3.data.network.httpd;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class NetworkUtils {
    private static final String LOOPBACK = "127.0.0.1";

    /**
     * This machine's first IPv4 address on an interface that is up and not loopback, so a device
     * on the local network can reach the server; "127.0.0.1" when there is none.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null)
                return LOOPBACK;
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                if (!networkInterface.isUp() || networkInterface.isLoopback())
                    continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            // No interface list: fall back to loopback.
        }
        return LOOPBACK;
    }
}
