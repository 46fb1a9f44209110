/*
 * Routes a video to local playback, a Chromecast, a connected smart-TV session, or a download.
 * playVideo fills two mutable option maps: player options under "prp_" keys, and loader options
 * holding request details. It may then offer alternate sources before handing off to playStream.
 * playStream sends whitelisted hosts to UrlResolveTask; everything else goes to castOrPlay, which
 * prefers a Chromecast, then a smart-TV session, then the local VideoPlayerActivity. Casting signs
 * the URL and either sends it directly or starts and binds CastTranscodeService, whose connection
 * callback finishes the cast and then unbinds.
 */
package app.soltatro.v3.utils.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import app.soltatro.v3.R;
import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.activities.VideoPlayerActivity;
import app.soltatro.v3.api.models.media.CastUrl;
import app.soltatro.v3.api.models.media.Video;
import app.soltatro.v3.content.AppConfigStore;
import app.soltatro.v3.content.adapters.CastUrlAdapter;
import app.soltatro.v3.data.tasks.DownloadStarter;
import app.soltatro.v3.data.tasks.HostWhitelist;
import app.soltatro.v3.data.tasks.UrlResolveTask;
import app.soltatro.v3.data.security.ContentFilter;
import app.soltatro.v3.data.security.RequestSigner;
import app.soltatro.v3.data.network.HeaderBuilder;
import app.soltatro.v3.data.network.cast.CastUtils;
import app.soltatro.v3.data.network.cast.connect.CastManager;
import app.soltatro.v3.data.network.cast.mimetype.MimeTypes;
import app.soltatro.v3.data.network.cast.services.CastDevice;
import app.soltatro.v3.data.network.cast.services.CastTranscodeService;
import app.soltatro.v3.data.network.cast.services.ICastTranscodeService;
import app.soltatro.v3.utils.AesCipher;
import app.soltatro.v3.utils.CastNotifier;
import app.soltatro.v3.utils.ErrorHandler;
import app.soltatro.v3.utils.parental.ParentalPinStore;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public class PlaybackLauncher {
    public static void startDownload(FragmentActivity activity, String url, String title, String thumb, String referer) {
        // The arguments are passed to DownloadStarter in a different order (title, thumb, url,
        // referer) from this method's own parameters.
        new DownloadStarter(activity, title, thumb, url, referer).start();
    }

    /**
     * The host of "prp_url" picks the path. Whitelisted hosts have their URL resolved by
     * UrlResolveTask from the loader options, while any other host, or a URL that parses without a
     * host, goes straight to castOrPlay.
     */
    public static void playStream(BaseActivity activity, HashMap<String, String> playerOpts, HashMap<String, String> loaderOpts) {
        String url = getParam(playerOpts, "prp_url");
        String host = null;
        // A URI syntax error is only logged and leaves host null, so the stream still reaches
        // castOrPlay rather than being dropped.
        try {
            URI uri = new URI(url);
            host = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (host != null) {
            if (HostWhitelist.getInstance().isWhitelisted(host)) {
                String title = getParam(playerOpts, "prp_name");
                String thumb = getParam(playerOpts, "prp_thumb");
                new UrlResolveTask(activity, title, thumb, loaderOpts).execute();
            } else {
                castOrPlay(activity, playerOpts, loaderOpts);
            }
        } else {
            castOrPlay(activity, playerOpts, loaderOpts);
        }
    }

    /**
     * Null-safe lookup: a null map gives null, as does a missing key, so callers can pass either
     * map without checking it.
     */
    private static String getParam(HashMap<String, String> options, String key) {
        if (options == null) {
            return null;
        }

        return options.get(key);
    }

    /**
     * Refuses adult videos with a toast when a parental PIN is set. Otherwise it builds both
     * option maps from the video and, when any cast target is present, offers the video's
     * alternate sources before playing.
     */
    public static void playVideo(BaseActivity activity, Video video) {
        // Parental lock
        if (ParentalPinStore.isPinSet(activity) && video.adults) {
            Toast.makeText(activity, R.string.category_parental, Toast.LENGTH_LONG).show();
            return;
        }
        // Play stream
        HashMap<String, String> loaderOpts = new HashMap<>();
        HashMap<String, String> playerOpts = new HashMap<>();
        // Only the URL is passed through ErrorHandler.sanitize; referer, user agent, cookies and
        // headers are copied into the loader map as given.
        loaderOpts.put("url", ErrorHandler.sanitize(video.url));
        loaderOpts.put("referer", video.referer);
        loaderOpts.put("user_agent", video.useragent);
        loaderOpts.put("cookies", video.cookies);
        loaderOpts.put("headers", video.headers);

        playerOpts.put("prp_id", video.id);
        playerOpts.put("prp_cid", video.category);

        playerOpts.put("prp_url", ErrorHandler.sanitize(video.url));
        playerOpts.put("prp_name", ErrorHandler.sanitize(video.name));
        playerOpts.put("prp_thumb", ErrorHandler.sanitize(video.thumb));

        // Transcode flags are stored as "true" or "false" strings in both maps, which
        // castChromecast and castSmart read back with Boolean.parseBoolean.
        playerOpts.put("prp_transcode_cast", String.valueOf(video.transcodeCast));
        playerOpts.put("prp_transcode_smart", String.valueOf(video.transcodeSmart));

        loaderOpts.put("prp_transcode_cast", String.valueOf(video.transcodeCast));
        loaderOpts.put("prp_transcode_smart", String.valueOf(video.transcodeSmart));

        // Alternate sources matter only for casting, so without a cast target the video's own URL
        // plays and the dialog is never shown.
        if (isCastAvailable()) {
            // Display a dialog with other sources
            chooseSourceAndPlay(activity, playerOpts, loaderOpts, video.castUrls);
        } else {
            playStream(activity, playerOpts, loaderOpts);
        }
    }

    /**
     * Keeps "cast" sources only when a Chromecast is available and "smartv" sources only when a
     * smart-TV session is connected. A null type or any other type is always kept. The type is
     * trimmed but compared case-sensitively. A null or empty list, or one that keeps no source,
     * skips the dialog and plays directly.
     */
    public static void chooseSourceAndPlay(BaseActivity activity, HashMap<String, String> playerOpts, HashMap<String, String> loaderOpts, ArrayList<CastUrl> castUrls) {
        if (castUrls != null && castUrls.size() > 0) {
            ArrayList<CastUrl> finalItems = new ArrayList<>();

            for (CastUrl item : castUrls) {
                if (item.type == null) {
                    finalItems.add(item);
                } else {
                    switch (item.type.trim()) {
                        case "cast":
                            if (CastUtils.isAvailable() ) {
                                finalItems.add(item);
                            }
                            break;
                        case "smartv":
                            if (CastManager.isConnected()) {
                                finalItems.add(item);
                            }
                            break;
                        default:
                            finalItems.add(item);
                            break;
                    }
                }
            }

            if (finalItems.isEmpty()) {
                playStream(activity, playerOpts, loaderOpts);
                return;
            }

            // The RecyclerView built here is not placed in any layout; the dialog's adapter call
            // supplies the list the user actually sees.
            CastUrlAdapter adapter = new CastUrlAdapter(activity, new RecyclerView(activity));
            adapter.setItems(CastUrlAdapter.wrapItems(finalItems));

            MaterialDialog dialog = new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.cast_urls_dialog_title))
                    .content(activity.getString(R.string.cast_urls_dialog_content))
                    .adapter(adapter, new LinearLayoutManager(activity))
                    .negativeText(R.string.cancel)
                    .build();

            dialog.show();

            // The click listener is attached after show(). A click rewrites the shared maps, plays
            // the chosen source and then closes the dialog, while Cancel just closes it without
            // playing anything.
            adapter.setClickListener(item -> onSourceChosen(loaderOpts, playerOpts, activity, dialog, item));
        } else {
            playStream(activity, playerOpts, loaderOpts);
        }
    }

    /**
     * Changes the maps in place, so the item's URL and its single transcode flag replace the
     * video's values for both Chromecast and smart TV. For example, item.transcode true sets all
     * four transcode entries to "true". playStream starts before the dialog is dismissed.
     */
    private static void onSourceChosen(HashMap loaderOpts, HashMap playerOpts, BaseActivity activity, MaterialDialog dialog, CastUrl item) {
        loaderOpts.put("url", ErrorHandler.sanitize(item.url));
        playerOpts.put("prp_url", ErrorHandler.sanitize(item.url));
        playerOpts.put("prp_transcode_cast", String.valueOf(item.transcode));
        playerOpts.put("prp_transcode_smart", String.valueOf(item.transcode));
        loaderOpts.put("prp_transcode_cast", String.valueOf(item.transcode));
        loaderOpts.put("prp_transcode_smart", String.valueOf(item.transcode));

        playStream(activity, playerOpts, loaderOpts);
        dialog.dismiss();
    }

    /**
     * True when either a Chromecast or a smart-TV session is available; playVideo uses it to
     * decide whether the source dialog is worth showing.
     */
    public static boolean isCastAvailable() {
        return CastUtils.isAvailable() || CastManager.isConnected();
    }

    /**
     * A Chromecast takes priority when both targets are present. Casting receives only the
     * loader's "headers" entry; the other loader options reach only the local player.
     */
    public static void castOrPlay(BaseActivity context, HashMap<String, String> playerOpts, HashMap<String, String> loaderOpts) {
        if (CastUtils.isAvailable()) {
            castChromecast(context, playerOpts, getParam(loaderOpts, "headers"));
        } else if (CastManager.isConnected()) {
            castSmart(context, playerOpts, getParam(loaderOpts, "headers"));
        } else {
            startLocalPlayer(context, playerOpts, loaderOpts);
        }
    }

    private static void startLocalPlayer(BaseActivity context, HashMap<String, String> playerOpts, HashMap<String, String> loaderOpts) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // Both HashMaps travel as Serializable extras under these keys, and the player's result
        // comes back to the activity's onActivityResult with request code 2001.
        intent.putExtra("RPlayerOPTS", playerOpts);
        intent.putExtra("RLoaderOPTS", loaderOpts);
        context.startActivityForResult(intent, 2001);
    }

    private static String signUrl(String url, boolean useHls) {
        if (url == null || !ContentFilter.getInstance().isAllowed(url)) {
            return url;
        }

        JsonObject obj = new JsonObject();
        String urlHash = RequestSigner.sign(url);
        obj.addProperty("a", urlHash);
        obj.addProperty("b", AppConfigStore.getAppConfig().appId);
        obj.addProperty("c", AppConfigStore.getAppConfig().deviceId);
        obj.addProperty("p", "app.soltatro.v3");
        obj.addProperty("v", String.valueOf(16));

        String encrypted = null;

        try {
            AesCipher cipher = new AesCipher("KEY_PLACEHOLDER_", "IV_PLACEHOLDER__");
            encrypted = cipher.encrypt(new Gson().toJson(obj));
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = e.getMessage();
        }

        if (url.contains("http://") || url.contains("https://")) {
            return url + "@V2@" + encrypted + "/source" + url.substring(url.lastIndexOf("."));
        }

        return url;
    }

    /**
     * Every Chromecast load is declared as buffered "video/mp4", whatever format the URL actually
     * serves.
     */
    private static MediaInfo buildMediaInfo(Context context, String url, MediaMetadata metadata) {
        MediaInfo.Builder builder = new MediaInfo.Builder(url);
        builder.setContentType("video/mp4");
        builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
        builder.setMetadata(metadata);
        return builder.build();
    }

    /**
     * A given thumbnail is added as two identical images. The title field carries the app name and
     * the video title goes in the subtitle, with the studio left empty.
     */
    private static MediaMetadata buildMetadata(Context context, String title, String thumb) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);

        if (thumb != null) {
            Uri imgUri = Uri.parse(thumb);
            metadata.addImage(new WebImage(imgUri));
            metadata.addImage(new WebImage(imgUri));
        }

        metadata.putString(MediaMetadata.KEY_TITLE, context.getString(R.string.app_name));
        metadata.putString(MediaMetadata.KEY_SUBTITLE, title);
        metadata.putString(MediaMetadata.KEY_STUDIO, "");

        return metadata;
    }

    /**
     * The MIME type is derived from the URL through MimeTypes. The icon is set only for thumbnails
     * starting with "http", and the title and description mirror buildMetadata's app-name and
     * video-title layout.
     */
    private static com.connectsdk.core.MediaInfo buildConnectMediaInfo(Context context, String title, String thumb, String url) {
        String mime = MimeTypes.getMimeType(url);
        com.connectsdk.core.MediaInfo.Builder builder = new com.connectsdk.core.MediaInfo.Builder(url, mime)
                .setDescription(title)
                .setTitle(context.getString(R.string.app_name));
        if (thumb != null && thumb.startsWith("http")) {
            builder.setIcon(thumb);
        }
        return builder.build();
    }

    /**
     * Without cast transcoding, the signed URL is loaded on the Chromecast directly and stopping
     * the cast calls stopCast. With transcoding, the transcode service receives the signed URL,
     * headers built from the loader string and the "matroska" format, and
     * ChromecastServiceConnection completes the cast once bound. That cast requires context to be
     * a BaseActivity.
     */
    private static void castChromecast(Context context, HashMap<String, String> playerOpts, String headers) {
        String url = playerOpts.get("prp_url");
        url = signUrl(url, false);

        if (!Boolean.parseBoolean(getParam(playerOpts, "prp_transcode_cast"))) {
            CastUtils.startCast(context, buildMediaInfo(context, url, buildMetadata(context, getParam(playerOpts, "prp_name"), getParam(playerOpts, "prp_thumb"))),
                    () -> stopCast(context));
        } else {
            Intent chromecastTranscoder = new Intent(context, CastTranscodeService.class);
            chromecastTranscoder.putExtra("sourceUrl", url);
            chromecastTranscoder.putExtra("headers", HeaderBuilder.buildHeaders(headers));
            chromecastTranscoder.putExtra("format", "matroska");

            CastServiceConnection connection = new ChromecastServiceConnection((BaseActivity) context, url,
                    getParam(playerOpts, "prp_name"), getParam(playerOpts, "prp_thumb"));

            // Starting the service before binding keeps it running after the connection unbinds
            // itself in onServiceConnected, since a started service outlives its bindings until
            // stopped.
            context.startService(chromecastTranscoder);
            context.bindService(chromecastTranscoder, connection, Context.BIND_AUTO_CREATE);
        }
    }

    private static void stopCast(Context context) {
        CastUtils.stopCastService(context);
    }

    private static void castSmart(Context context, HashMap<String, String> playerOpts, String headers) {
        String url = playerOpts.get("prp_url");
        url = signUrl(url, true);


        // The && short-circuits, so playMedia is never attempted when smart transcoding is on.
        // When direct play is tried and returns false, playback falls back to the "mpegts"
        // transcoder just as a transcoding request would.
        if (!Boolean.parseBoolean(getParam(playerOpts, "prp_transcode_smart")) &&
                CastManager.playMedia(context, buildConnectMediaInfo(context, getParam(playerOpts, "prp_name"),
                        getParam(playerOpts, "prp_thumb"), url))) {
            // Direct Play
            CastNotifier.showConnectNotification(context, CastManager.createConnectIntent(context));
        } else {
            Intent dlnaTranscoder = new Intent(context, CastTranscodeService.class);
            dlnaTranscoder.putExtra("sourceUrl", url);
            dlnaTranscoder.putExtra("headers", HeaderBuilder.buildHeaders(headers));
            dlnaTranscoder.putExtra("format", "mpegts");

            CastServiceConnection connection = new DlnaServiceConnection((BaseActivity) context, url, getParam(playerOpts, "prp_name"),
                    getParam(playerOpts, "prp_thumb"));

            context.startService(dlnaTranscoder);
            context.bindService(dlnaTranscoder, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Called from onServiceConnected on the main thread. It calls pause and then
     * startCast(CHROMECAST) on the service, asks it for the URL to use in place of sourceUrl, and
     * loads that URL on the Chromecast.
     */
    private static void castViaChromecastService(IBinder service, BaseActivity context, String sourceUrl, String title, String thumb) throws Exception {
        ICastTranscodeService impl = ICastTranscodeService.Stub.asInterface(service);
        impl.pause();
        impl.startCast(CastDevice.CHROMECAST);
        String url = impl.getSourceUrl(sourceUrl);

        CastUtils.startCast(context, buildMediaInfo(context, url, buildMetadata(context, title, thumb)),
                () -> stopCastForActivity(context));
    }

    private static void stopCastForActivity(BaseActivity context) {
        CastUtils.stopCastService(context);
    }

    /**
     * Mirrors the Chromecast path for DLNA. The connect notification appears only when playMedia
     * returns true, and a false result has no further fallback here.
     */
    private static void castViaDlnaService(IBinder service, BaseActivity context, String sourceUrl, String title, String thumb) throws Exception {
        ICastTranscodeService impl = ICastTranscodeService.Stub.asInterface(service);
        impl.pause();
        impl.startCast(CastDevice.DLNA);
        String url = impl.getSourceUrl(sourceUrl);

        if (CastManager.playMedia(context, buildConnectMediaInfo(context, title, thumb, url))) {
            CastNotifier.showConnectNotification(context, CastManager.createConnectIntent(context));
        }
    }

    /**
     * Any exception from the DLNA cast step is only logged, and super.onServiceConnected then
     * unbinds either way.
     */
    static class DlnaServiceConnection extends CastServiceConnection {
        public DlnaServiceConnection(BaseActivity context, String url, String title, String thumb) {
            super(context, url, title, thumb);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                castViaDlnaService(service, activity, url, title, thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onServiceConnected(name, service);
        }
    }

    /**
     * Same flow as DlnaServiceConnection but for the Chromecast: failures are logged and the
     * connection still unbinds.
     */
    static class ChromecastServiceConnection extends CastServiceConnection {
        public ChromecastServiceConnection(BaseActivity context, String url, String title, String thumb) {
            super(context, url, title, thumb);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                castViaChromecastService(service, activity, url, title, thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onServiceConnected(name, service);
        }
    }

    /**
     * Holds the activity and media details captured when binding. Each connection serves one cast:
     * it unbinds as soon as the subclass has used the binder, and onServiceDisconnected does
     * nothing.
     */
    static class CastServiceConnection implements ServiceConnection {
        BaseActivity activity;
        String url;
        String title;
        String thumb;

        public CastServiceConnection(BaseActivity context, String url, String title, String thumb) {
            this.activity = context;
            this.url = url;
            this.title = title;
            this.thumb = thumb;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Subclasses call this last, after their cast step has used the binder, so unbinding
            // never precedes the cast request.
            activity.unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
