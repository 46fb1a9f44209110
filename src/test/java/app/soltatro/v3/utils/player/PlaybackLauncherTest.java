/*
 * Tests how PlaybackLauncher starts a video. It covers the source chooser and cast URLs under a
 * Google Cast session or a Connect SDK device, turning a web page into the player intent, and
 * handing downloads to DownloadManager. The Video objects come from the channels array of the
 * local API server on port 18080, and an ActivityItems for category 2 hosts every test. choose()
 * plays a video and waits until the chooser has bound every row; titles() and click() read or tap
 * those rows, and castUrl() reads the content id the cast session was asked to load. tearDown ends
 * any cast session and disconnects the device, so the next test starts with nothing cast.
 */
package app.soltatro.v3.utils.player;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.widget.TextView;

import app.soltatro.v3.R;
import app.soltatro.v3.TestSupport;
import app.soltatro.v3.activities.ActivityItems;
import app.soltatro.v3.activities.VideoPlayerActivity;
import app.soltatro.v3.api.models.AppConfig;
import app.soltatro.v3.api.models.media.Video;
import app.soltatro.v3.content.AppConfigStore;
import app.soltatro.v3.data.network.cast.CastUtils;
import app.soltatro.v3.data.network.cast.connect.CastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.gson.Gson;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import stubserver.ApiStubServer;

import static app.soltatro.v3.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackLauncherTest {

    private ApiStubServer api;
    private AppConfig config;
    private ActivityItems host;

    @Before
    public void setUp() throws Exception {
        api = new ApiStubServer(18080);
        api.start();
        config = TestSupport.storeConfig(api);
        host = Robolectric.buildActivity(ActivityItems.class, new Intent().putExtra("category_id", "2")).setup().get();
    }

    @After
    public void tearDown() {
        SessionManager sessions = CastUtils.getSessionManager(host);
        // The session manager is checked for null before its session is ended.
        if (sessions != null) sessions.endCurrentSession(true);
        CastManager.getController().disconnectDevice();
        api.stop();
    }

    @Test
    public void sourcesFilteredAndCastSigned() {
        CastUtils.initialize(host);
        SessionManager sessions = CastUtils.getSessionManager(host);
        // With a cast session started, the chooser's first row is Chromecast, ahead of the Backup
        // and Web rows.
        sessions.startSession(null);
        RecyclerView rows = choose(video(0));
        assertEquals(List.of("Chromecast", "Backup", "Web"), titles(rows));
        click(rows, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Choosing Chromecast closes the dialog and casts a signed URL: the base stream path, then
        // @V2@, a token of URL-safe characters, and /source.mp4.
        assertTrue(castUrl(sessions).matches(
                "http://localhost:18080/streams/news24-cast\\.mp4@V2@[A-Za-z0-9_=-]+/source\\.mp4"));

        // With no signed hosts in the config, picking the Web row, position 2, casts its plain
        // URL.
        config.signedHosts.clear();
        AppConfigStore.setAppConfig(config);
        click(choose(video(0)), 2);
        assertEquals("http://localhost:18080/streams/news24-web.mp4", castUrl(sessions));
        // No source is left for a Chromecast: the video itself is cast, with no empty choice.
        Video tvOnly = video(0);
        // Keeps only smartv sources, so none is left for Chromecast and the launcher must cast the
        // video's own URL.
        tvOnly.castUrls.removeIf(source -> !"smartv".equals(source.type));
        ShadowDialog.reset();
        PlaybackLauncher.playVideo(host, tvOnly);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("http://localhost:18080/streams/news24.m3u8", castUrl(sessions));
        sessions.endCurrentSession(true);

        // Once a DLNA device connects, the first row reads Smart TV where Chromecast stood.
        CastManager.getController().connectDevice(new ConnectableDevice("TV",
                Collections.singletonList(new DeviceService("DLNA"))));
        waitFor(CastManager::isConnected);
        assertEquals(List.of("Smart TV", "Backup", "Web"), titles(choose(video(0))));
    }

    @Test
    public void whitelistedPageResolves() {
        PlaybackLauncher.playVideo(host, video(4));
        ShadowActivity shadow = shadowOf(host);
        // Resolving the page happens off the test thread, so this polls until the player is
        // requested; the peek leaves the intent in place for the get below.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        HashMap<?, ?> player = (HashMap<?, ?>) intent.getSerializableExtra("RPlayerOPTS");
        HashMap<?, ?> loader = (HashMap<?, ?>) intent.getSerializableExtra("RLoaderOPTS");
        // The player gets the resolved stream with its query kept and the channel name, and the
        // loader options carry a referer.
        assertEquals("http://localhost:18080/streams/business.m3u8?tok=77&x=1", player.get("prp_url"));
        assertEquals("Business", player.get("prp_name"));
        assertEquals("http://127.0.0.1:18080/", loader.get("referer"));

        // Channel 9 cannot be resolved, so a failure toast appears and no activity is started.
        PlaybackLauncher.playVideo(host, video(9));
        String failed = host.getString(R.string.resolve_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void downloadGoesToDownloadManager() {
        PlaybackLauncher.startDownload(host, "http://localhost:18080/streams/weather.mp4", "Weather", null,
                "http://localhost:18080/");
        DownloadManager manager = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("http://localhost:18080/streams/weather.mp4", shadowOf(request).getUri().toString());
        assertEquals("Weather", shadowOf(request).getTitle().toString());
        // The last argument of startDownload becomes a Referer request header.
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("Referer", "http://localhost:18080/")));
    }

    private Video video(int index) {
        return new Gson().fromJson(api.data.getAsJsonArray("channels").get(index), Video.class);
    }

    private RecyclerView choose(Video video) {
        PlaybackLauncher.playVideo(host, video);
        RecyclerView rows = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // Rows are laid out after the dialog shows, and waiting until all of them are present
        // keeps the view holders below from being null.
        waitFor(() -> rows.getChildCount() == rows.getAdapter().getItemCount());
        return rows;
    }

    private static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        // Reads each row's title view in adapter order; a row that is not yet bound would throw a
        // NullPointerException, which choose() prevents.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title))
                    .getText().toString());
        }
        return titles;
    }

    private static void click(RecyclerView rows, int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String castUrl(SessionManager sessions) {
        return sessions.getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getContentId();
    }
}
