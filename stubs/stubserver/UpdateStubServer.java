// Stub update server for the tests and the start command: the update index per build and a small apk.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * GET /updates/<build>.json answers the index of a build in updates.json,
 * {"update": {"id": ..., "versionCode": ..., "url": "http://<host>/updates/update.apk"}}; unknown
 * builds get 404. The apk path answers the apk's bytes; everything else gets 404.
 */
public class UpdateStubServer extends NanoHTTPD {

    private static final Pattern INDEX = Pattern.compile("/updates/(\\d+)\\.json");

    private final JsonObject data;
    private final byte[] apk;

    public UpdateStubServer(int port) {
        super(port);
        data = readData();
        apk = makeApk();
    }

    private static JsonObject readData() {
        try (Reader reader = new InputStreamReader(
                UpdateStubServer.class.getResourceAsStream("/stubserver/updates.json"),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Any bytes do, nothing installs them here. 96 KiB, so a download reports several percents.
    private static byte[] makeApk() {
        byte[] bytes = new byte[96 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        String apkPath = data.get("apk").getAsString();

        if (uri.equals(apkPath)) {
            return newFixedLengthResponse(Response.Status.OK, "application/vnd.android.package-archive",
                    new ByteArrayInputStream(apk), apk.length);
        }

        Matcher matcher = INDEX.matcher(uri);
        JsonObject builds = data.getAsJsonObject("builds");
        if (matcher.matches() && builds.has(matcher.group(1))) {
            // The apk's URL names this server as the client reached it.
            JsonObject update = builds.getAsJsonObject(matcher.group(1)).deepCopy();
            update.addProperty("url", "http://" + session.getHeaders().get("host") + apkPath);
            JsonObject index = new JsonObject();
            index.add("update", update);
            return newFixedLengthResponse(Response.Status.OK, "application/json", index.toString());
        }

        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }
}
