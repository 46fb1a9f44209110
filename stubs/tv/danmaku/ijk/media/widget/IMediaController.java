// Stand-in for ijkplayer (a native video renderer, not served here): the media controller a video view drives.
package tv.danmaku.ijk.media.widget;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    void show(int timeout);

    void hide();
}
