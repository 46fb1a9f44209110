// Stub IAB server for the tests, the IabPal example and the start command: every purchase is unpaid.
package stubserver;

import java.util.HashMap;

import fi.iki.elonen.NanoHTTPD;

/**
 * Answers POST .../status and POST .../confirm with {"result": false}, whatever the body; every
 * other request gets 404.
 */
public class IabStubServer extends NanoHTTPD {

    private static final String UNPAID = "{\"result\": false}";

    public IabStubServer(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // The body is read (so a kept-alive connection stays in step) and then ignored.
        try {
            session.parseBody(new HashMap<String, String>());
        } catch (Exception ignored) {
        }

        String uri = session.getUri();
        boolean known = uri.endsWith("/status") || uri.endsWith("/confirm");

        if (session.getMethod() != Method.POST || !known) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }

        return newFixedLengthResponse(Response.Status.OK, "application/json", UNPAID);
    }
}
