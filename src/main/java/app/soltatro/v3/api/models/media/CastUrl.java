/*
 * Gson-mapped record for one named cast link of a video, with a transcode flag and a type string.
 */
package app.soltatro.v3.api.models.media;

import com.google.gson.annotations.SerializedName;

public class CastUrl {

    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public String url;

    @SerializedName("transcode")
    public boolean transcode;

    @SerializedName("type")
    public String type;

}
