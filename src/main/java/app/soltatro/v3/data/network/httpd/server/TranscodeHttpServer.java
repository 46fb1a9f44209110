package app.soltatro.v3.data.network.httpd.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the source stream at /source.ts for a cast device. No codec work is done: the source's
 * body is passed through as is, whatever format the caller names.
 */
public class TranscodeHttpServer extends NanoHTTPD {
    private final String sourceUrl;
    private final String headers;

    /**
     * headers: "Name: value" lines, each ending in \r\n, sent with the source request; may be
     * null. Port 0 takes any free port (see getListeningPort).
     */
    public TranscodeHttpServer(String sourceUrl, String format, String headers, String address, int port) {
        super(address, port);
        this.sourceUrl = sourceUrl;
        this.headers = headers;
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() != Method.GET || !"/source.ts".equals(session.getUri()))
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        try {
            return newChunkedResponse(Response.Status.OK, "video/mp2t", openSource());
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "Source unavailable");
        }
    }

    private InputStream openSource() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(sourceUrl).openConnection();
        if (headers != null) {
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0)
                    connection.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return connection.getInputStream();
    }
}
