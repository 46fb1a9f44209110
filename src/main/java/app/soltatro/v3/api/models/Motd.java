package app.soltatro.v3.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Message of the day, shown once by the splash before login.
 */
public class Motd {

    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;
}
