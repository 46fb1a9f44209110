package app.soltatro.v3.data.tasks;

import android.os.AsyncTask;
import android.widget.Toast;

import app.soltatro.v3.R;
import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.utils.player.PlaybackLauncher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the page at the loader options' "url" and takes the first http(s) URL in it whose path
 * ends in .m3u8 or .mp4 (a query string may follow) as the stream, which is then cast or played.
 * A page without one tells the user.
 */
public class UrlResolveTask extends AsyncTask<Void, Void, String> {

    private static final Pattern STREAM_URL =
            Pattern.compile("https?://[^\\s\"'<>?]+\\.(?:m3u8|mp4)(?:\\?[^\\s\"'<>]*)?(?=[\\s\"'<>]|$)");

    private final BaseActivity activity;
    private final String title;
    private final String thumb;
    private final HashMap<String, String> loaderOpts;

    public UrlResolveTask(BaseActivity activity, String title, String thumb, HashMap<String, String> loaderOpts) {
        this.activity = activity;
        this.title = title;
        this.thumb = thumb;
        this.loaderOpts = loaderOpts;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            Matcher matcher = STREAM_URL.matcher(fetchPage());
            // In HTML, "&amp;" in a URL stands for "&"
            return matcher.find() ? matcher.group().replace("&amp;", "&") : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String fetchPage() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(loaderOpts.get("url")).openConnection();
        try {
            if (loaderOpts.get("referer") != null) {
                connection.setRequestProperty("Referer", loaderOpts.get("referer"));
            }
            if (loaderOpts.get("user_agent") != null) {
                connection.setRequestProperty("User-Agent", loaderOpts.get("user_agent"));
            }
            if (loaderOpts.get("cookies") != null) {
                connection.setRequestProperty("Cookie", loaderOpts.get("cookies"));
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                page.write(buffer, 0, read);
            }
            in.close();
            return new String(page.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String streamUrl) {
        if (streamUrl == null) {
            Toast.makeText(activity, R.string.resolve_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // The same maps playVideo builds: the stream to play, and the loader options as they came
        HashMap<String, String> playerOpts = new HashMap<>();
        playerOpts.put("prp_url", streamUrl);
        playerOpts.put("prp_name", title);
        playerOpts.put("prp_thumb", thumb);
        playerOpts.put("prp_transcode_cast", loaderOpts.get("prp_transcode_cast"));
        playerOpts.put("prp_transcode_smart", loaderOpts.get("prp_transcode_smart"));

        PlaybackLauncher.castOrPlay(activity, playerOpts, loaderOpts);
    }
}
