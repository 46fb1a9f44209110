/*
 * Checks the video player screen against the stub API. It covers opening a channel from the items
 * grid, the stream URL and request options given to the IjkVideoView, the spinner and error text
 * driven by player callbacks, and the in-player channel list. Each test starts the stub server and
 * stores its config through TestSupport, and stops the server afterwards. The title and click
 * helpers scroll a row into view before touching it, since RecyclerView binds only rows it lays
 * out.
 */
package app.soltatro.v3.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.soltatro.v3.R;
import app.soltatro.v3.TestSupport;
import app.soltatro.v3.utils.ads.InterstitialAds;
import app.soltatro.v3.utils.parental.ParentalPinStore;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import stubserver.ApiStubServer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkVideoView;

import static app.soltatro.v3.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    private ApiStubServer api;

    @Before
    public void setUp() throws Exception {
        api = new ApiStubServer(18080);
        api.start();
        TestSupport.storeConfig(api);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void tapPlaysWithHeaders() {
        // Opens category 1's items; tapping the first row's container must ask for
        // VideoPlayerActivity with a result, and that intent is reused to build the player.
        ActivityItems items = Robolectric.buildActivity(ActivityItems.class,
                new Intent().putExtra("category_id", "1")).setup().get();
        RecyclerView grid = items.findViewById(R.id.mListViewLay);
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.container).performClick();

        ShadowActivity.IntentForResult next = shadowOf(items).getNextStartedActivityForResult();
        assertEquals(VideoPlayerActivity.class.getName(), next.intent.getComponent().getClassName());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, next.intent).setup().get();
        IjkVideoView video = player.findViewById(R.id.video_view);
        View spinner = player.findViewById(R.id.progress_bar);
        // The player sends the stub's user agent and one header block of package headers, cookie,
        // referer and the channel's own headers, ending in a 64-hex-digit x-signature that is
        // matched by pattern rather than by exact value.
        assertEquals("http://localhost:18080/streams/news24.m3u8", video.getVideoUri().toString());
        assertEquals("StubPlayer/1.0", video.getOption(1, "user-agent"));
        assertTrue(((String) video.getOption(1, "headers")).matches("x-package-build: 16\r\n"
                + "x-package-name: app.soltatro.v3\r\nx-package-type: release\r\nCookie: session=abc\r\n"
                + "Referer: http://localhost:18080/\r\nX-Stub-Token: abc\r\nAccept-Language: es\r\n"
                + "x-signature: [0-9a-f]{64}\r\n"));
        // The spinner hides once playback starts; buffering start and end then show and hide it
        // again.
        waitFor(() -> spinner.getVisibility() == View.GONE);

        video.reportInfo(IMediaPlayer.MEDIA_INFO_BUFFERING_START);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        video.reportInfo(IMediaPlayer.MEDIA_INFO_BUFFERING_END);
        assertEquals(View.GONE, spinner.getVisibility());
        // An IO error hides the video view and shows the unavailable message in its place.
        video.reportError(IMediaPlayer.MEDIA_ERROR_IO);
        TextView status = player.findViewById(R.id.mPlayerText);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(player.getString(R.string.video_unavailable), status.getText().toString());
        assertEquals(View.GONE, video.getVisibility());

        // With no intent extras at all, the player shows the same unavailable message.
        VideoPlayerActivity bare = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        assertEquals(player.getString(R.string.video_unavailable), ((TextView) bare.findViewById(R.id.mPlayerText)).getText().toString());
    }

    @Test
    public void channelListPagesAndSwitches() throws Exception {
        // Starts the player directly, with player options that hold only a URL and with empty
        // loader options.
        HashMap<String, String> opts = new HashMap<>();
        opts.put("prp_url", "http://localhost:18080/streams/news24.m3u8");
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("RPlayerOPTS", opts).putExtra("RLoaderOPTS", new HashMap<String, String>()))
                .setup();
        VideoPlayerActivity player = controller.get();
        IjkVideoView video = player.findViewById(R.id.video_view);
        RecyclerView list = player.findViewById(R.id.player_channel_selector_recyclerView);
        View button = player.findViewById(R.id.channelSelectorBtn);
        // The channel selector button appears once the channel list has loaded, and after it is
        // opened the list holds eleven entries.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("World News", title(list, 1));
        assertEquals("Weather", title(list, 2));
        assertEquals("Late Night", title(list, 10));

        // Captures the current interstitial so later checks can tell whether switching channels
        // replaced it.
        Object ad = interstitial();
        click(list, 1);
        // An rtmp channel has its URL split into app and playpath options and gets a 30000
        // timeout, and its headers drop the cookie that the HTTP streams carry.
        assertEquals("rtmp://localhost/live/world", video.getVideoUri().toString());
        assertEquals("live", video.getOption(1, "rtmp_app"));
        assertEquals("world", video.getOption(1, "rtmp_playpath"));
        assertEquals(30000L, video.getOption(1, "timeout"));
        assertFalse(((String) video.getOption(1, "headers")).contains("Cookie"));
        click(list, 2);
        assertEquals("http://localhost:18080/streams/weather.mp4", video.getVideoUri().toString());
        // Switching to row 2 keeps the same interstitial, while going to row 0 replaces it.
        assertSame(ad, interstitial());
        click(list, 0);
        assertNotSame(ad, interstitial());

        // With a parental PIN saved, row 10 is refused: the video keeps the URL it had from row 0
        // and a parental toast is shown.
        ParentalPinStore.savePin(player, "1234");
        click(list, 10);
        assertEquals("http://localhost:18080/streams/news24.m3u8", video.getVideoUri().toString());
        assertEquals(player.getString(R.string.category_parental), ShadowToast.getTextOfLatestToast());
        ParentalPinStore.clearPin(player);

        // Pausing and stopping the activity stops playback, and restarting it resumes playback.
        controller.pause().stop();
        assertFalse(video.isPlaying());
        controller.restart().resume();
        assertTrue(video.isPlaying());
    }

    /**
     * Scrolls first and waits for the holder, because a row that is not laid out has no bound view
     * to read.
     */
    private static String title(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title))
                .getText().toString();
    }

    private static void click(RecyclerView list, int position) {
        title(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Reads the private static admobAds map to get the cached entry under admob-interstitial,
     * which is null when none is cached.
     */
    private static Object interstitial() throws Exception {
        Field ads = InterstitialAds.class.getDeclaredField("admobAds");
        ads.setAccessible(true);
        return ((Map<?, ?>) ads.get(null)).get("admob-interstitial");
    }
}
