package app.soltatro.v3.data.network;

/**
 * Turns a video's "headers" field into header lines for the player and the transcode server. The
 * field holds one "Name: value" per line; blank lines are skipped.
 */
public class HeaderBuilder {

    /**
     * Each header comes out as "Name: value\r\n"; null gives "".
     */
    public static String buildHeaders(String headers) {
        if (headers == null) {
            return "";
        }
        StringBuilder lines = new StringBuilder();
        for (String line : headers.split("\r?\n")) {
            line = line.trim();
            if (!line.isEmpty()) {
                lines.append(line).append("\r\n");
            }
        }
        return lines.toString();
    }
}
