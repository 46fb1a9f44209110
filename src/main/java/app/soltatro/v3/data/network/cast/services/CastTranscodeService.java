/*
 * Supplies the HttpCastService hooks for transcoded casting: its binder, its foreground
 * notification, and a TranscodeHttpServer built from the source URL, format and headers the
 * service received. getSourceUrl reports where that server offers its stream.
 */
package app.soltatro.v3.data.network.cast.services;

import android.app.Notification;
import android.os.IBinder;

import app.soltatro.v3.data.network.cast.notification.CastNotifications;
import app.soltatro.v3.data.network.httpd.server.TranscodeHttpServer;

import fi.iki.elonen.NanoHTTPD;

public class CastTranscodeService extends HttpCastService {

    public CastTranscodeService() {
        super("CastTranscodeService");
    }

    @Override
    protected IBinder createBinder() {
        return new CastTranscodeBinder(this);
    }

    @Override
    protected Notification createNotification() {
        return CastNotifications.buildNotification(this);
    }

    @Override
    protected NanoHTTPD createServer(String address) {
        return new TranscodeHttpServer(sourceUrl, format, headers, address, 0);
    }

    public String getSourceUrl(String address) {
        String serverAddress = getAddress();
        int port = getPort();
        // With no address, or while getPort gives 0, there is no server to point at, so null is
        // returned. With port 8080 the URL is the server address, a colon, 8080 and /source.ts.
        if (serverAddress != null && port != 0) {
            return "http://" + serverAddress + ":" + port + "/source.ts";
        }

        return null;
    }

}
