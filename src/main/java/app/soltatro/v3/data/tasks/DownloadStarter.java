package app.soltatro.v3.data.tasks;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

/**
 * Hands a video to Android's DownloadManager, which shows a notification when it is done.
 */
public class DownloadStarter {

    private final FragmentActivity activity;
    private final String title;
    private final String url;
    private final String referer;

    /**
     * The thumbnail is taken for the callers' sake; DownloadManager has no use for it.
     */
    public DownloadStarter(FragmentActivity activity, String title, String thumb, String url, String referer) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.referer = referer;
    }

    public void start() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        if (referer != null) {
            request.addRequestHeader("Referer", referer);
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
