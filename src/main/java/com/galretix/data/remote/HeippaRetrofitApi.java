/*
 * Hands out Retrofit service proxies for the backend. Each instance builds its own Retrofit, but
 * all of them share one static OkHttp client. That client's interceptor reads the stored
 * credentials when each request is sent, so a key saved after login applies to the next call
 * without rebuilding anything.
 */
package com.galretix.data.remote;

import com.galretix.R;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.DutyService;
import com.galretix.data.remote.services.MentorsService;
import com.galretix.data.remote.services.OrganisationService;
import com.galretix.data.remote.services.ScheduleService;
import com.galretix.data.remote.services.SearchService;
import com.galretix.data.remote.services.UserService;
import com.galretix.utils.GalretixApplication;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the services of the backend at R.string.base_url. Every request carries the stored
 * apikey, which identifies the user, and the stored user agent. Plain text replies (logout) are
 * read as String, everything else as JSON.
 */
public class HeippaRetrofitApi {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    // Read from Hawk on each request rather than cached, so a changed or removed
                    // key shows in the very next request.
                    String apikey = Hawk.get("galretix_user_apikey");
                    String userAgent = Hawk.get("galretix_user_agent");
                    // With no stored key the header is left out and the request goes without it.
                    if (apikey != null) {
                        request.header("apikey", apikey);
                    }
                    // header() replaces any earlier value, and OkHttp adds its own User-Agent only
                    // when none is set, so the stored one wins.
                    if (userAgent != null) {
                        request.header("User-Agent", userAgent);
                    }
                    return chain.proceed(request.build());
                }
            })
            .build();

    /**
     * The base URL is read from the application context when the instance is made, so that context
     * must exist first. Converters are tried in order: the scalars one takes String and primitive
     * bodies, and anything else falls to Gson.
     */
    private final Retrofit mRetrofit = new Retrofit.Builder()
            .baseUrl(GalretixApplication.getContext().getString(R.string.base_url))
            .client(CLIENT)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * Builds a new proxy on every call.
     */
    public UserService getUserService() {
        return mRetrofit.create(UserService.class);
    }

    public ChatService getChatService() {
        return mRetrofit.create(ChatService.class);
    }

    public SearchService getSearchService() {
        return mRetrofit.create(SearchService.class);
    }

    public OrganisationService getOrganisationService() {
        return mRetrofit.create(OrganisationService.class);
    }

    public MentorsService getMentorsService() {
        return mRetrofit.create(MentorsService.class);
    }

    public ScheduleService getScheduleService() {
        return mRetrofit.create(ScheduleService.class);
    }

    public DutyService getDutyService() {
        return mRetrofit.create(DutyService.class);
    }
}
