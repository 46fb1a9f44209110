package app.soltatro.v3.api.response;

import app.soltatro.v3.api.models.AppConfig;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {

    @SerializedName("config")
    public AppConfig config;
}
