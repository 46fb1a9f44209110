/*
 * Plays a live stream full screen and lets the user switch to other channels from a paged list
 * shown over the video. onCreate reads the loader and player option maps from the intent and sets
 * up the window, controller and channel list. setupPlayer then loads the first channel page, wires
 * the listeners and starts the stream. playStream turns the two maps into a URI, a header block
 * and a user agent for the video view, and onChannelSelected replaces both maps and calls it
 * again. The player is released in onStop and onDestroy and restarted from the current maps in
 * onRestart, while all channel requests share one CompositeDisposable that onDestroy disposes.
 */
package app.soltatro.v3.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.soltatro.v3.R;
import app.soltatro.v3.api.ApiClient;
import app.soltatro.v3.api.ApiService;
import app.soltatro.v3.api.models.media.Video;
import app.soltatro.v3.content.adapters.VideoAdapter;
import app.soltatro.v3.data.Analytics;
import app.soltatro.v3.data.security.RequestSigner;
import app.soltatro.v3.data.network.HeaderBuilder;
import app.soltatro.v3.utils.BlockApplication.AdBlockChecker;
import app.soltatro.v3.utils.ErrorHandler;
import app.soltatro.v3.utils.EndlessScrollListener;
import app.soltatro.v3.utils.ads.AdUtils;
import app.soltatro.v3.utils.ads.InterstitialAds;
import app.soltatro.v3.utils.ads.NativeAds;
import app.soltatro.v3.utils.parental.ParentalPinStore;
import app.soltatro.v3.utils.player.PlayerController;
import app.soltatro.v3.utils.player.RtmpUrlParser;
import app.soltatro.v3.utils.player.channels.ChannelAdapter;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import pw.ioob.nativeads.MoPubRecyclerAdapter;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkVideoView;

public class VideoPlayerActivity extends BaseActivity {

    String tag = "TvPlay";
    /**
     * Request details for the stream (url, referer, user_agent, cookies, headers). onCreate
     * replaces this map with the intent extra, which can be null.
     */
    HashMap<String, String> loaderOptions = new HashMap<>();
    /**
     * Display and playback fields under prp_ keys, read by setupPlayer and playStream; can be null
     * after onCreate, like the loader map.
     */
    HashMap<String, String> playerOptions = new HashMap<>();
    private IjkVideoView videoView;
    private PlayerController playerController;
    private ProgressBar progressBar;
    /**
     * True from the touch that shows the controls until hideControls runs; while it is true,
     * touches do not schedule another hide.
     */
    private boolean controlsVisible = false;
    private TextView statusText;
    private TextView nameText;
    private ImageView thumbView;
    private RelativeLayout controlsLayout;
    private ChannelAdapter channelAdapter;
    private boolean buffering = true;
    /**
     * Created with the activity on the main thread and used to hide the controls 2500 ms after
     * they appear.
     */
    private Handler handler = new Handler();
    private ProgressDialog progressDialog;
    private RelativeLayout channelSelectorLayout;
    private Button channelSelectorButton;
    private RecyclerView channelRecyclerView;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Counts channel selections toward the next interstitial and goes back to 0 each time one is
     * shown.
     */
    private int switchCount = 0;
    /**
     * Created only when ads are enabled, in which case it wraps channelAdapter and is the list's
     * adapter.
     */
    private MoPubRecyclerAdapter adsAdapter;
    private EndlessScrollListener scrollListener;
    private LinearLayoutManager layoutManager;
    private final ApiService apiService;

    public VideoPlayerActivity() {
        apiService = ApiClient.getApiService();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Scheduled again in onResume, so the check also runs on each return to this screen.
        AdBlockChecker.scheduleCheck(this);

        // Full screen plus no layout limits lets the window draw over the whole display, including
        // where the system bars sit.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.tvplay);

        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Hide system bars
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        getWindow().setBackgroundDrawableResource(android.R.color.black);

        // Retrieving data from Intent
        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra returns null for a missing extra, so either map can end up
            // null; this is why every read goes through getParam.
            loaderOptions = (HashMap<String, String>) intent.getSerializableExtra("RLoaderOPTS");
            playerOptions = (HashMap<String, String>) intent.getSerializableExtra("RPlayerOPTS");

            // Analytics
            if (loaderOptions != null) {

                // The event is sent only when loader options came with the intent, though its
                // action and label are the name and URL from the player options.
                Tracker tracker = Analytics.getTracker();
                HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                        .setCategory("Player")
                        .setAction(getParam(playerOptions, "prp_name"))
                        .setLabel(getParam(playerOptions, "prp_url"));
                tracker.send(builder.build());
            }
        }

        //Player
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);

        videoView = findViewById(R.id.video_view);
        controlsLayout = findViewById(R.id.content_video_player_close_relative_layout);
        ImageView closeButton = findViewById(R.id.content_video_player_close_btn);
        progressBar = findViewById(R.id.progress_bar);
        statusText = findViewById(R.id.mPlayerText);
        nameText = findViewById(R.id.mVideoText);
        thumbView = findViewById(R.id.mVideoThumb);
        // The controller is anchored to the video view and set as its media controller;
        // onPlayerTouch, hideControls and the lifecycle methods show and hide it.
        playerController = new PlayerController(this, videoView);

        closeButton.setOnClickListener(this::onCloseClicked);

        videoView.toggleAspectRatio();
        videoView.toggleAspectRatio();
        videoView.toggleAspectRatio();

        playerController.setAnchorView(videoView);
        videoView.setMediaController(playerController);

        // Channel selector
        channelSelectorLayout = findViewById(R.id.player_channel_selector_view);
        channelSelectorButton = findViewById(R.id.channelSelectorBtn);
        // Stays hidden until a non-empty page of channels arrives in onChannelsLoaded.
        channelSelectorButton.setVisibility(View.GONE);
        channelRecyclerView = findViewById(R.id.player_channel_selector_recyclerView);

        layoutManager = new LinearLayoutManager(self());
        channelRecyclerView.setLayoutManager(layoutManager);

        channelAdapter = new ChannelAdapter(self(), channelRecyclerView);
        // With ads on, the ad adapter wraps channelAdapter, loads ads for the native_player unit
        // and becomes the list's adapter; otherwise channelAdapter is used directly.
        if (AdUtils.isAdsEnabled(this)) {
            adsAdapter = NativeAds.createAdapter(self(), channelAdapter, NativeAds.channelBinder);
            adsAdapter.loadAds(AdUtils.getAdUnitId(R.string.native_player));
            channelRecyclerView.setAdapter(adsAdapter);
        } else {
            channelRecyclerView.setAdapter(channelAdapter);
        }

        // Further pages requested while scrolling are appended, while setupPlayer loads page 1
        // with a reset.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadChannels(page, false);
            }
        };
        // Adds the scroll listener to RecyclerView
        channelRecyclerView.addOnScrollListener(scrollListener);

        setupPlayer();
    }

    /**
     * Runs inside super.onCreate, before the base class looks for a toolbar and so fixes the
     * window's content: window features can only be asked for here.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void loadChannels(int paging, boolean resetList) {
        // Hidden here, so it stays hidden if the page that comes back is empty, because
        // onChannelsLoaded returns before showing it.
        channelSelectorButton.setVisibility(View.GONE);

        // Every request is kept, so onDestroy disposes all that are still pending.
        disposables.add(apiService.getChannelsByCategory(null, paging)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(channels -> onChannelsLoaded(resetList, channels),
                        this::onChannelsError));
    }

    private void onChannelsLoaded(boolean resetList, ArrayList<Video> channels) throws Exception {
        // count is taken before unpublished channels are dropped, so a page whose channels are all
        // unpublished still passes this check and appends nothing.
        int count = channels.size();
        if (count == 0) {
            // An empty page while more than one item is listed ends quietly. With one item or
            // none, the user gets a toast saying no channel was found.
            if ((channelAdapter != null) && (channelAdapter.getItemCount() > 1)) {
                return;
            } else {
                Toast.makeText(getApplicationContext(), "Error: No se encontro ningun canal.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A reset empties the adapter and resets the scroll listener's state, so loading starts
        // over from the reset page.
        if (resetList) {
            channelAdapter.clear();
            channelAdapter.notifyDataSetChanged();
            scrollListener.resetState();
        }
        channelSelectorButton.setVisibility(View.VISIBLE);

        // Insertions start right after the existing original items. For example, with 20
        // channels already loaded, the new range starts at 20.
        int originalStart = 0;
        if (channelAdapter != null) {
            originalStart += channelAdapter.getOriginalCount();
        }

        // Drop channels that are not published
        Iterator<Video> it = channels.iterator();
        while (it.hasNext()) {
            Video current = it.next();
            if (!current.published) {
                it.remove();
            }
        }

        // The announced range uses the size after filtering. For example, with 20 channels listed
        // and a page of 10 of which 2 are unpublished, 8 items are announced starting at 20.
        channelAdapter.appendItems(VideoAdapter.wrapItems(channels));
        channelAdapter.notifyItemRangeInserted(originalStart, channels.size());
    }

    private void onChannelsError(Throwable t) throws Exception {
        // Failed channel page requests go to the shared error handler.
        ErrorHandler.handle(this, t);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupPlayer() {
        // Page 1 is requested with a reset. Its result arrives later on the main thread, after the
        // listeners below are in place.
        loadChannels(1, true);

        channelAdapter.setClickListener(this::onChannelSelected);
        channelSelectorButton.setOnClickListener(v -> toggleChannelSelector(v));

        videoView.setOnTouchListener(this::onPlayerTouch);

        playerController.setOnVideoPlayerListener(new PlayerController.PlayerListener() {
            // Playback has started, so the buffering spinner is hidden.
            @Override
            public void onReady() {
                buffering = false;

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPrepared(IMediaPlayer mp) {
                buffering = false;
            }

            // Any player error replaces the video with the unavailable message.
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                showMessage(getResources().getString(R.string.video_unavailable));
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Buffering start and end show and hide the spinner. The timeout, server-died and
                // IO codes stop and release the player, show the unavailable message and return
                // false; every other code returns true.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        buffering = true;
                    }

                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        buffering = false;
                    }
                } else if (what == IMediaPlayer.MEDIA_ERROR_TIMED_OUT || what == IMediaPlayer.MEDIA_ERROR_SERVER_DIED || what == IMediaPlayer.MEDIA_ERROR_IO) {
                    videoView.stopPlayback();
                    videoView.release(true);
                    showMessage(getResources().getString(R.string.video_unavailable));
                    return false;
                }

                return true;
            }
        });

        // Retrieving displayName from HashMap player options
        String displayName = getParam(playerOptions, "prp_name");
        // Name and thumbnail come from the intent's player options and are skipped when absent or
        // when no options were passed.
        if (displayName != null)
            nameText.setText(displayName);

        // Retrieving imageUrl from HashMap player options
        String imageUrl = getParam(playerOptions, "prp_thumb");
        if (imageUrl != null)
            new ImageLoadTask(thumbView).execute(imageUrl);

        setResult(RESULT_OK);

        playStream(playerOptions, loaderOptions);

    }

    private void onChannelSelected(Video channel) {
        // Every third selection shows an interstitial and resets the count: selections 1 and 2 do
        // nothing, and the 3rd shows the ad. The count rises even when the parental check below
        // refuses the channel.
        this.switchCount++;
        if (switchCount >= 3) {
            InterstitialAds.showInterstitial(self());
            switchCount = 0;
        }

        // With a parental PIN set, adult channels are refused and the current stream keeps
        // playing.
        if (ParentalPinStore.isPinSet(self()) && channel.adults) {
            Toast.makeText(self(), R.string.category_parental, Toast.LENGTH_LONG).show();
            return;
        }

        // Fresh maps keep every key of the previous channel from carrying over; onRestart later
        // replays whatever these maps hold.
        loaderOptions = new HashMap<>();
        playerOptions = new HashMap<>();

        loaderOptions.put("url", ErrorHandler.sanitize(channel.url));
        loaderOptions.put("referer", channel.referer);
        loaderOptions.put("user_agent", channel.useragent);
        loaderOptions.put("cookies", channel.cookies);
        loaderOptions.put("headers", channel.headers);
        playerOptions.put("prp_id", channel.id);
        playerOptions.put("prp_url", ErrorHandler.sanitize(channel.url));
        playerOptions.put("prp_name", ErrorHandler.sanitize(channel.name));
        playerOptions.put("prp_thumb", ErrorHandler.sanitize(channel.thumb));
        playerOptions.put("prp_transcode_cast", String.valueOf(channel.transcodeCast));
        playerOptions.put("prp_transcode_smart", String.valueOf(channel.transcodeSmart));
        // The transcode flags go into both maps, not only the player options.
        loaderOptions.put("prp_transcode_cast", String.valueOf(channel.transcodeCast));
        loaderOptions.put("prp_transcode_smart", String.valueOf(channel.transcodeSmart));

        nameText.setText(ErrorHandler.sanitize(channel.name));
        new ImageLoadTask(this.thumbView).execute(ErrorHandler.sanitize(channel.thumb));
        setResult(RESULT_OK);

        playStream(playerOptions, loaderOptions);
    }

    private void toggleChannelSelector(View v) {
        channelSelectorLayout.setVisibility(channelSelectorLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private boolean onPlayerTouch(View v, MotionEvent event) {
        // Only the first touch after the controls are hidden does anything. It closes the channel
        // selector, shows the controls and schedules hideControls in 2500 ms; later touches before
        // then do not extend that time.
        if (controlsVisible == false) {
            controlsVisible = true;
            if (channelSelectorLayout.getVisibility() == View.VISIBLE)
                channelSelectorLayout.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.VISIBLE);
            playerController.show(0);
            handler.postDelayed(this::hideControls, 2500);
        }
        // Returning true consumes every touch on the video view.
        return true;
    }

    private void hideControls() {
        controlsLayout.setVisibility(View.GONE);
        playerController.hide();
        // Clearing the flag lets the next touch show the controls again.
        controlsVisible = false;
    }

    public static String buildPackageHeaders() {
        // Each header line ends in CRLF, so playStream can append further lines directly; the
        // build field is 16 and the type is release.
        return String.format("x-package-build: %s\r\nx-package-name: %s\r\nx-package-type: %s\r\n",
                String.valueOf(16),
                "app.soltatro.v3",
                "release"
        );
    }

    private void playStream(HashMap<String, String> playerOpts, HashMap<String, String> loaderOpts) {

        // The spinner and video are shown before the URL is checked, so a missing URL falls
        // straight to showMessage, which hides them again.
        buffering = true;
        statusText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);

        String url = getParam(playerOpts, "prp_url");
        if (url == null) {
            showMessage(getResources().getString(R.string.video_unavailable));
            return;
        }
        Uri uri = Uri.parse(url);

        String userAgent = getParam(loaderOpts, "user_agent");
        // Headers form one CRLF-separated block. The package lines come first, then Cookie and
        // Referer when present (cookies a=1 add Cookie: a=1 plus CRLF), then the custom headers
        // from HeaderBuilder, and last the value RequestSigner gives for the player URL.
        String headers = buildPackageHeaders();
        if (getParam(loaderOpts, "cookies") != null) {
            String cookies = getParam(loaderOpts, "cookies");
            if (cookies != null)
                headers += "Cookie: " + cookies + "\r\n";
        }

        if (getParam(loaderOpts, "referer") != null) {
            String referer = getParam(loaderOpts, "referer");
            if (referer != null)
                headers += "Referer: " + referer + "\r\n";
        }

        if (getParam(loaderOpts, "headers") != null) {
            headers += HeaderBuilder.buildHeaders(getParam(loaderOpts, "headers"));
        }

        headers = String.format("%s%s",
                headers, RequestSigner.sign(getParam(playerOpts, "prp_url"))
        );

        String scheme = uri.getScheme();
        // startsWith also matches longer schemes that begin with rtmp. applyOptions receives the
        // view and returns the URI that is played.
        if (scheme != null && scheme.startsWith("rtmp")) {
            uri = RtmpUrlParser.applyOptions(videoView, uri);
        }

        // Headers and user agent are set on the view before setVideoURI and start; the user-agent
        // option is left unset when the loader options have none.
        videoView.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", headers);
        if (userAgent != null) {
            videoView.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent", userAgent);
        }
        videoView.setVideoURI(uri);
        videoView.start();
    }

    /**
     * A null map, which the intent extras can produce, and a missing key both give null.
     */
    private static String getParam(HashMap<String, String> params, String key) {
        if (params == null)
            return null;

        return params.get(key);
    }

    private void showMessage(String text) {

        progressBar.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        // A null text keeps whatever message was shown before.
        if (text != null) {
            statusText.setText(text);
        }

    }

    @Override
    protected void onDestroy() {
        // The player is stopped and released before super.onDestroy, and pending channel requests
        // are disposed so their callbacks cannot reach a destroyed activity.
        playerController.hide();
        videoView.stopPlayback();
        videoView.release(true);

        disposables.dispose();

        super.onDestroy();

    }

    @Override
    public void onStop() {
        // The player is released every time the activity stops, not only when it is destroyed.
        playerController.hide();
        videoView.stopPlayback();
        videoView.release(true);

        super.onStop();
    }

    /**
     * onStop released the player, so coming back starts the current stream again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        playStream(playerOptions, loaderOptions);
    }

    @Override
    protected void onPause() {
        // Only the controller is hidden on pause; playback goes on until onStop.
        playerController.hide();
        Log.d(tag, "onPause:");
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdBlockChecker.scheduleCheck(this);
    }

    /**
     * Downloads one image on a background thread and sets it on the given view on the main thread;
     * only the first URL passed to execute is used.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        private ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            return decodeBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        /**
         * Any failure, whether a malformed URL or a network error, is printed and gives null, as
         * does data that cannot be decoded.
         */
        protected Bitmap decodeBitmap(String... urls) {
            Bitmap bitmap = null;
            String url = urls[0];
            try {
                // Rebuild the URL through URI so that unsafe characters get encoded
                URL source = new URL(url);
                // The multi-argument URI constructor quotes characters that are illegal in each
                // part, so a space in the path becomes %20 before the URL is opened.
                URL encodedUrl = new URI(source.getProtocol(), source.getUserInfo(), source.getHost(), source.getPort(), source.getPath(), source.getQuery(), source.getRef()).toURL();
                InputStream in = encodedUrl.openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void showBitmap(Bitmap bitmap) {
            // A null bitmap leaves the previous image in place.
            if (bitmap != null)
                imageView.setImageBitmap(bitmap);

        }
    }

}
