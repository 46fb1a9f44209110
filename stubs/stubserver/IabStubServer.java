// Stub IAB server for the tests, the IabPal example and the start command: every purchase is unpaid.
package stubserver;

import java.util.HashMap;

import fi.iki.elonen.NanoHTTPD;

/**
 * Answers POST .../status and POST .../confirm with {"result": false}, whatever the body; every
 * other request gets 404. Only a test's own setPaid(true) makes it answer {"result": true}.
 */
public class IabStubServer extends NanoHTTPD {

    private static final String UNPAID = "{\"result\": false}";

    private volatile boolean paid;

    /** The path and body of the last request, e.g. "/confirm {...}". */
    public volatile String last;

    public IabStubServer(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // The body is read (so a kept-alive connection stays in step) and kept in last.
        HashMap<String, String> body = new HashMap<>();
        try {
            session.parseBody(body);
        } catch (Exception ignored) {
        }

        String uri = session.getUri();
        last = uri + " " + body.get("postData");
        boolean known = uri.endsWith("/status") || uri.endsWith("/confirm");

        if (session.getMethod() != Method.POST || !known) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }

        return newFixedLengthResponse(Response.Status.OK, "application/json", paid ? "{\"result\": true}" : UNPAID);
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
