package app.soltatro.v3.api;

import app.soltatro.v3.R;
import app.soltatro.v3.application.Instance;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One ApiService per process, at the address of the api_base_url setting.
 */
public class ApiClient {

    private static ApiService service;

    public static synchronized ApiService getApiService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(Instance.getInstance().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
