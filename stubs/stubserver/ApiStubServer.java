// Stub server of the app's API, for the tests and the start command: config, categories, channels
// paged by category, search, the page of a whitelisted host and the streams, from api.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class ApiStubServer extends NanoHTTPD {

    /** Channels per page of /api/channels. */
    public static final int PAGE_SIZE = 4;

    /** The data served; tests may change it before the app asks. */
    public final JsonObject data;

    public ApiStubServer(int port) {
        super(port);
        data = JsonParser.parseReader(new InputStreamReader(
                ApiStubServer.class.getResourceAsStream("/stubserver/api.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Map<String, String> query = session.getParms();
        switch (uri) {
            case "/api/app":
                // An unknown build or package gets an answer without config.
                JsonObject answer = new JsonObject();
                JsonElement config = data.getAsJsonObject("apps").get(query.get("package"));
                if (config != null && "16".equals(query.get("build"))) {
                    answer.add("config", config);
                }
                return json(answer);
            case "/api/categories":
                return json(data.get("categories"));
            case "/api/channels":
                return json(page(query.get("category"), Integer.parseInt(query.get("page"))));
            case "/api/search":
                return json(search(query.get("q").toLowerCase()));
        }
        if (uri.startsWith("/pages/") && data.getAsJsonObject("pages").has(uri)) {
            return newFixedLengthResponse(Response.Status.OK, MIME_HTML, data.getAsJsonObject("pages").get(uri).getAsString());
        }
        if (uri.startsWith("/streams/")) {
            // No media: the stream's bytes are its own name, enough for a player or proxy to pass on.
            return newFixedLengthResponse(Response.Status.OK, "video/mp2t", "stream " + uri.substring(9));
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
    }

    /**
     * The channels of a category, PAGE_SIZE a page from page 1; no category (or "0") is every
     * channel, the top list.
     */
    private JsonArray page(String category, int page) {
        JsonArray matching = new JsonArray();
        for (JsonElement channel : data.getAsJsonArray("channels")) {
            String own = channel.getAsJsonObject().get("category").getAsString();
            if (category == null || category.equals("0") || category.equals(own)) {
                matching.add(channel);
            }
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, matching.size()); i++) {
            result.add(matching.get(i));
        }
        return result;
    }

    private JsonArray search(String text) {
        JsonArray result = new JsonArray();
        for (JsonElement channel : data.getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("name").getAsString().toLowerCase().contains(text)) {
                result.add(channel);
            }
        }
        return result;
    }

    private static Response json(JsonElement body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", body.toString());
    }
}
