package app.soltatro.v3.utils.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import app.soltatro.v3.api.models.media.Video;
import app.soltatro.v3.application.Instance;
import app.soltatro.v3.utils.DatabaseHandler;
import app.soltatro.v3.utils.status.AdsStatusHub;

public class VoteHelper {

    /**
     * A static field shared by all callers and set by bind. onVoteClick needs bind to have run
     * first.
     */
    private static DatabaseHandler databaseHandler;

    public static void bind(Video video, RelativeLayout relativeLayout , CheckBox like) {
        databaseHandler = new DatabaseHandler(Instance.getInstance().getApplicationContext());
        DatabaseHandler.DatabaseManager.INSTANCE.initialize(Instance.getInstance().getApplicationContext());
        relativeLayout.setVisibility(View.VISIBLE);
        boolean liked = databaseHandler.isLiked(video.id);
        updateView(liked , relativeLayout , like);
    }

    public static void onVoteClick(Video video, RelativeLayout relativeLayout, CheckBox like) {
        toggleVote(video,relativeLayout, like);
    }

    /**
     * The view is set to the state after the toggle, and then the stored like is flipped. For a
     * liked video, the checkbox is unchecked with tag "dislike", and then the like is removed.
     */
    private static void toggleVote(Video video, RelativeLayout relativeLayout , CheckBox like) {
        boolean wasLiked = databaseHandler.isLiked(video.id);
        updateView(!wasLiked , relativeLayout , like);
        if (wasLiked) databaseHandler.removeLike(video);
        else databaseHandler.addLike(video);

        AdsStatusHub.getInstance().refresh();
    }

    private static void updateView(boolean liked , RelativeLayout relativeLayout , CheckBox like){

        like.setChecked(liked);

        if (liked) relativeLayout.setTag("like");
        else relativeLayout.setTag("dislike");

        AdsStatusHub.getInstance().refresh();
    }
}
