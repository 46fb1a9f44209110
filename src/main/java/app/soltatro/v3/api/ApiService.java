package app.soltatro.v3.api;

import app.soltatro.v3.api.models.media.Category;
import app.soltatro.v3.api.models.media.Video;
import app.soltatro.v3.api.response.ConfigResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app's API. A null query value leaves the parameter out, so getChannelsByCategory(null, page)
 * asks for the channels of no category.
 */
public interface ApiService {

    @GET("app")
    Observable<ConfigResponse> getApp(@Query("build") int build, @Query("package") String packageName);

    @GET("categories")
    Observable<ArrayList<Category>> getCategories(@Query("key") String key);

    @GET("channels")
    Observable<ArrayList<Video>> getChannelsByCategory(@Query("category") String categoryId, @Query("page") int page);

    @GET("search")
    Call<ArrayList<Video>> searchChannels(@Query("q") String query);
}
