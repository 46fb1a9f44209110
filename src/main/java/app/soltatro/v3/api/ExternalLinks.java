package app.soltatro.v3.api;

public class ExternalLinks {

    /**
     * The key of the channel list whose categories the app shows.
     */
    public static final String channelKey = "tv";
}
