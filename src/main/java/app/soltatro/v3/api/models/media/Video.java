/*
 * Gson-mapped video record read by VideoAdapter, which shows its name and thumb and hands the
 * whole object to its click listener and VoteHelper. Each JSON key is bound through
 * SerializedName, so renaming a Java field does not change the wire format.
 */
package app.soltatro.v3.api.models.media;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Video {

    @SerializedName("_id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("category")
    public String category;

    @SerializedName("url")
    public String url;

    @SerializedName("thumb")
    public String thumb;

    @SerializedName("adults")
    public boolean adults;

    @SerializedName("transcode_cast")
    public boolean transcodeCast;

    @SerializedName("transcode_smart")
    public boolean transcodeSmart;

    @SerializedName("referer")
    public String referer;

    @SerializedName("useragent")
    public String useragent;

    @SerializedName("cookies")
    public String cookies;

    @SerializedName("headers")
    public String headers;

    /**
     * Holds the alternative cast links as CastUrl objects, the element type that
     * CastUrlAdapter.wrapItems accepts.
     */
    @SerializedName("cast_urls")
    public ArrayList<CastUrl> castUrls;

    @SerializedName("published")
    public boolean published;

}
