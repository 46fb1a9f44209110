/*
 * Tests casting a Video to a Cast session, either straight to the receiver or through
 * CastTranscodeService, which serves the stream itself. Each test starts a local NanoHTTPD source
 * that records every request header into seen and answers with "ts" followed by the request path.
 * It then builds the main activity and starts a Cast session, and teardown ends the session and
 * stops the source.
 */
package app.soltatro.v3.data.network.cast;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;

import app.soltatro.v3.activities.ActivityMain;
import app.soltatro.v3.api.models.media.Video;
import app.soltatro.v3.data.network.cast.services.CastTranscodeService;
import app.soltatro.v3.data.network.httpd.NetworkUtils;
import app.soltatro.v3.utils.player.PlaybackLauncher;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.SessionManager;

import java.io.*;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChromecastTest {
    /**
     * A concurrent map because the HTTP server writes headers on its own threads while the test
     * reads them.
     */
    private final Map<String, String> seen = new ConcurrentHashMap<>();
    private NanoHTTPD source;
    private ActivityMain activity;
    private SessionManager sessions;
    private ShadowApplication app;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back with getListeningPort.
        source = new NanoHTTPD(0) {
            @Override
            public Response serve(IHTTPSession s) {
                seen.putAll(s.getHeaders());
                return newFixedLengthResponse(Response.Status.OK, "video/mp2t", "ts" + s.getUri());
            }
        };
        source.start();
        app = shadowOf(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        sessions = CastUtils.getSessionManager(activity);
        sessions.startSession(null);
    }

    @After
    public void tearDown() {
        sessions.endCurrentSession(true);
        source.stop();
    }

    private Video video(boolean transcode) {
        Video v = new Video();
        v.name = "Politics";
        v.url = "http://localhost:" + source.getListeningPort() + "/politics.m3u8";
        // Newline-separated headers; the transcode test checks that each one reaches the source
        // server.
        v.headers = "X-Stub-Token: abc\nAccept-Language: es";
        v.transcodeCast = transcode;
        return v;
    }

    private static String read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void castsDirectly() {
        // With a session open, the direct path loads the video URL as the content id and the name
        // as the subtitle, and starts no local player activity.
        assertTrue(CastUtils.isAvailable());
        PlaybackLauncher.playVideo(activity, video(false));
        MediaInfo info = sessions.getCurrentCastSession().getRemoteMediaClient().getMediaInfo();
        assertEquals(video(false).url, info.getContentId());
        assertEquals("Politics", info.getMetadata().getString(MediaMetadata.KEY_SUBTITLE));
        assertNull(app.getNextStartedActivity());

        // Ending the session makes casting unavailable and stops the transcode service.
        sessions.endCurrentSession(true);
        assertFalse(CastUtils.isAvailable());
        assertEquals(CastTranscodeService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void castsThroughTranscodeService() throws Exception {
        ServiceController<CastTranscodeService> controller = Robolectric.buildService(CastTranscodeService.class).create();
        CastTranscodeService service = controller.get();
        // Binding to the transcode service is routed to this instance, so the launcher talks to
        // the one the test controls.
        app.setComponentNameAndServiceForBindService(new ComponentName(activity, CastTranscodeService.class), service.onBind(null));

        PlaybackLauncher.playVideo(activity, video(true));
        Intent start = app.getNextStartedService();
        // Cast playback asks for matroska output, and the start intent is delivered by hand as
        // start id 1.
        assertEquals("matroska", start.getStringExtra("format"));
        controller.withIntent(start).startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        String url = sessions.getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getContentId();
        // The receiver gets a URL on the device address and the service port, and reading it
        // returns the source's body. The source must also have seen the video's headers, whose
        // names arrive lowercased.
        assertEquals("http://" + NetworkUtils.getIpAddress() + ":" + service.getPort() + "/source.ts", url);
        assertEquals("ts/politics.m3u8", read(url));
        assertEquals("abc", seen.get("x-stub-token"));
        assertEquals("es", seen.get("accept-language"));

        // The first action of the foreground notification stops the service, and after that its
        // server must refuse connections.
        Notification shown = shadowOf(service).getLastForegroundNotification();
        controller.withIntent(shadowOf(shown.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        try {
            read(url);
            fail("server still up");
        } catch (IOException expected) {
        }
    }
}
